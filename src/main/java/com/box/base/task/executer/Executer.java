package com.box.base.task.executer;

/**
 * Work that runs on its own thread and reports to its listener.
 */
public abstract class Executer extends Thread {

	protected ExecuterListener executerListener;

	public Executer(ExecuterListener executerListener) {
		this.executerListener = executerListener;
	}

	@Override
	public abstract void run();
}
