package com.box.base.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler that hands every message to its processor. The processor is held weakly, so
 * a task finishing after its screen is gone does not keep the screen alive.
 */
public class MyHandler extends Handler {

	private final WeakReference<MessageProcessor> processor;

	public MyHandler(MessageProcessor processor) {
		super(Looper.getMainLooper());
		this.processor = new WeakReference<MessageProcessor>(processor);
	}

	@Override
	public void handleMessage(Message msg) {
		MessageProcessor p = processor.get();
		if (p != null) {
			p.processMessage(msg);
		}
	}
}
