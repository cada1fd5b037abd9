/*
 * Stand-in for the Easemob chat SDK's EMCallBack (not served by any registry): outcome of a chat
 * call, told on the main thread.
 */
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
