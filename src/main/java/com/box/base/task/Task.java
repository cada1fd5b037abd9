package com.box.base.task;

import android.os.Handler;
import android.os.Looper;

import com.box.base.task.executer.ExecuterListener;

/**
 * A piece of work started by a screen. onExecute starts it (usually an executer on its own thread);
 * the executer's answer comes back on the main thread as onFinish or onFail, and the task reports to
 * the screen through its handler.
 */
public abstract class Task implements ExecuterListener {

	/** Told when a task has reported its result. */
	public interface TaskListener {
		void onTaskFinish(Task task, Object data);
	}

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	protected Handler handler;
	protected TaskListener taskListener;
	private Object customTag;

	public Task(Handler handler) {
		this.handler = handler;
	}

	public Object execute() {
		return onExecute();
	}

	public void finish(Object result) {
		onFinish(result);
	}

	public void fail(int code) {
		onFail(code);
	}

	@Override
	public void onExecuterFinish(final Object result) {
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				finish(result);
			}
		});
	}

	@Override
	public void onExecuterFail(final int code) {
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				fail(code);
			}
		});
	}

	public Object getCustomTag() {
		return customTag;
	}

	public void setCustomTag(Object customTag) {
		this.customTag = customTag;
	}

	protected abstract Object onExecute();

	protected abstract void onFinish(Object result);

	protected abstract void onFail(int code);

	protected abstract void onProgress(int progress);

	protected abstract void onPause(boolean needRelease);

	protected abstract void onDestroy();
}
