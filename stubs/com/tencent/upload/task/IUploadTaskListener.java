/*
 * Stand-in for the Tencent cloud upload SDK's IUploadTaskListener (not served by any registry):
 * hears an upload, on the main thread.
 */
package com.tencent.upload.task;

import com.tencent.upload.task.data.FileInfo;

public interface IUploadTaskListener {
	void onUploadSucceed(FileInfo result);

	void onUploadFailed(int errorCode, String errorMessage);

	/** Bytes of the file sent so far (recvDataSize) of totalSize. */
	void onUploadProgress(long totalSize, long recvDataSize);

	void onUploadStateChange(ITask.TaskState state);
}
