package com.box.base.message;

import android.os.Message;

/**
 * Receives the messages that tasks send to a screen's handler.
 */
public interface MessageProcessor {

	void processMessage(Message msg);
}
