/*
 * Stand-in for the Tencent cloud upload SDK's UploadTask (not served by any registry): the upload
 * of one local file, run by an UploadManager.
 */
package com.tencent.upload.task;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class UploadTask implements ITask {
	private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

	private final int taskId = NEXT_ID.getAndIncrement();
	private final String filePath;
	private final IUploadTaskListener listener;
	private String auth;
	private TaskState state = TaskState.WAITING;

	protected UploadTask(String filePath, IUploadTaskListener listener) {
		this.filePath = filePath;
		this.listener = listener;
	}

	/** "photo" or "video": the kind told to the upload server. */
	public abstract String getFileKind();

	@Override
	public int getTaskId() {
		return taskId;
	}

	@Override
	public TaskState getTaskState() {
		return state;
	}

	public void setTaskState(TaskState state) {
		this.state = state;
	}

	public String getFilePath() {
		return filePath;
	}

	public IUploadTaskListener getListener() {
		return listener;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public String getAuth() {
		return auth;
	}
}
