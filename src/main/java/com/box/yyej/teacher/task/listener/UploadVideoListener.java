/*
 * Callback contract for video uploads: percentage progress updates, then the finished media.
 */
package com.box.yyej.teacher.task.listener;

import com.box.yyej.data.Media;

public interface UploadVideoListener {
	void onProgressChange(int percent);
	void onUploadFinish(Media media);
}
