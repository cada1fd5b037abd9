package com.box.base.task.executer;

/**
 * Told by an executer, on its worker thread, how its work ended.
 */
public interface ExecuterListener {

	void onExecuterFinish(Object result);

	void onExecuterFail(int code);
}
