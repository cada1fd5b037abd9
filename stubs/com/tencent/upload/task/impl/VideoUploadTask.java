/*
 * Stand-in for the Tencent cloud upload SDK's VideoUploadTask (not served by any registry): the
 * upload of a video.
 */
package com.tencent.upload.task.impl;

import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.UploadTask;

public class VideoUploadTask extends UploadTask {
	public VideoUploadTask(String filePath, IUploadTaskListener listener) {
		super(filePath, listener);
	}

	@Override
	public String getFileKind() {
		return "video";
	}
}
