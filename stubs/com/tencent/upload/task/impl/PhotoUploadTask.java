/*
 * Stand-in for the Tencent cloud upload SDK's PhotoUploadTask (not served by any registry): the
 * upload of a photo.
 */
package com.tencent.upload.task.impl;

import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.UploadTask;

public class PhotoUploadTask extends UploadTask {
	public PhotoUploadTask(String filePath, IUploadTaskListener listener) {
		super(filePath, listener);
	}

	@Override
	public String getFileKind() {
		return "photo";
	}
}
