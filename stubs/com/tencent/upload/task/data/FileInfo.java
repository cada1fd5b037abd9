/*
 * Stand-in for the Tencent cloud upload SDK's FileInfo (not served by any registry): where an
 * uploaded file now is.
 */
package com.tencent.upload.task.data;

public class FileInfo {
	public String url;
	public String fileId;
}
