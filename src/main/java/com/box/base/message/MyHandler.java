package com.box.base.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread handler that hands every message to its processor (a screen, or a task waiting for
 * the answer of another task).
 */
public class MyHandler extends Handler {

	private final MessageProcessor processor;

	public MyHandler(MessageProcessor processor) {
		super(Looper.getMainLooper());
		this.processor = processor;
	}

	@Override
	public void handleMessage(Message msg) {
		processor.processMessage(msg);
	}
}
