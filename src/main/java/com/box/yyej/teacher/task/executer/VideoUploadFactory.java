/*
 * Holds one public, initially empty list of VideoUploadTask objects for direct use.
 */
package com.box.yyej.teacher.task.executer;

import com.box.yyej.teacher.task.VideoUploadTask;

import java.util.ArrayList;
import java.util.List;

public class VideoUploadFactory {
	
	public List<VideoUploadTask> tasks = new ArrayList<VideoUploadTask>();
	
}
