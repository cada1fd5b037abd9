/*
 * Base for the app's executers. Both constructors forward to NetExecuter with the fixed value 1 as
 * the second argument. The second form also passes a cache time.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.base.task.executer.NetExecuter;

public abstract class BaseExecuter extends NetExecuter {

	public BaseExecuter(String url, String postContent, ExecuterListener listener) {
		super(url, 1, postContent, listener);
	}

	public BaseExecuter(String url, String postContent, int cacheTime,
			ExecuterListener listener) {
		super(url, 1, postContent, cacheTime, listener);
	}
}
