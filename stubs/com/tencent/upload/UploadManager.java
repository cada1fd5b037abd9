/*
 * Stand-in for the Tencent cloud upload SDK's UploadManager (not served by any registry): uploads
 * files to the backend replacement (see sdkstub.SdkServer for its base URL), one worker per task.
 *   POST /sdk/upload {"kind": "photo"|"video", "name": "<file name>", "data": "<base64 of the file>"}
 *     -> {"url": "<where the file is served>", "fileId": "...", ...}   |   {"error": "..."}
 * Listeners hear progress (about each percent), success with the URL, or failure, on the main
 * thread. pause() stops the transfer; resume() sends the file again from its start.
 */
package com.tencent.upload;

import android.content.Context;

import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.UploadTask;
import com.tencent.upload.task.data.FileInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import sdkstub.SdkServer;

public class UploadManager {

	/** Error codes told to onUploadFailed. */
	public static final int ERROR_FILE = -1;
	public static final int ERROR_NETWORK = -2;
	public static final int ERROR_SERVER = -3;

	private static String appId;
	private static String userId;
	private static String sign;

	/** One transfer of a task; stopping it (pause, cancel) silences what it still reports. */
	private static class Run {
		final boolean[] cancel = { false };
	}

	private final Map<Integer, UploadTask> tasks = new HashMap<Integer, UploadTask>();
	private final Map<Integer, Run> runs = new HashMap<Integer, Run>();
	private Const.ServerEnv serverEnv = Const.ServerEnv.NORMAL;

	public UploadManager(Context context, String persistenceId) {
	}

	public static boolean authorize(String appId, String userId, String sign) {
		UploadManager.appId = appId;
		UploadManager.userId = userId;
		UploadManager.sign = sign;
		return true;
	}

	public void setServerEnv(Const.ServerEnv serverEnv) {
		this.serverEnv = serverEnv;
	}

	public Const.ServerEnv getServerEnv() {
		return serverEnv;
	}

	public boolean upload(UploadTask task) {
		if (task == null || task.getFilePath() == null) {
			return false;
		}
		tasks.put(task.getTaskId(), task);
		start(task);
		return true;
	}

	public boolean pause(int taskId) {
		UploadTask task = tasks.get(taskId);
		if (task == null || !stop(taskId)) {
			return false;
		}
		changeState(task, ITask.TaskState.PAUSE);
		return true;
	}

	/** Starts a paused or failed task again. */
	public boolean resume(int taskId) {
		UploadTask task = tasks.get(taskId);
		if (task == null || (task.getTaskState() != ITask.TaskState.PAUSE
				&& task.getTaskState() != ITask.TaskState.FAILED)) {
			return false;
		}
		start(task);
		return true;
	}

	public boolean cancel(int taskId) {
		UploadTask task = tasks.remove(taskId);
		if (task == null) {
			return false;
		}
		stop(taskId);
		changeState(task, ITask.TaskState.CANCEL);
		return true;
	}

	/** Stops every transfer; the manager keeps no task. */
	public void close() {
		for (Integer id : new ArrayList<Integer>(runs.keySet())) {
			stop(id);
		}
		tasks.clear();
	}

	private boolean stop(int taskId) {
		Run run = runs.remove(taskId);
		if (run == null) {
			return false;
		}
		run.cancel[0] = true;
		return true;
	}

	private void changeState(UploadTask task, ITask.TaskState state) {
		task.setTaskState(state);
		if (task.getListener() != null) {
			task.getListener().onUploadStateChange(state);
		}
	}

	private void start(final UploadTask task) {
		stop(task.getTaskId());
		final Run run = new Run();
		runs.put(task.getTaskId(), run);
		changeState(task, ITask.TaskState.WAITING);
		SdkServer.runInBackground(new Runnable() {
			@Override
			public void run() {
				File file = new File(task.getFilePath());
				if (!file.isFile()) {
					fail(ERROR_FILE, "文件不存在：" + task.getFilePath());
					return;
				}
				deliver(new Runnable() {
					@Override
					public void run() {
						changeState(task, ITask.TaskState.SENDING);
					}
				});
				JSONObject fields = new JSONObject();
				try {
					fields.put("kind", task.getFileKind());
					fields.put("name", file.getName());
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
				try {
					final JSONObject answer = SdkServer.postFile("upload", fields, file, new SdkServer.ProgressListener() {
						private long lastPercent = -1;

						@Override
						public void onProgress(final long sent, final long total) {
							long percent = total == 0 ? 100 : sent * 100 / total;
							if (percent == lastPercent) {
								return;
							}
							lastPercent = percent;
							deliver(new Runnable() {
								@Override
								public void run() {
									if (task.getListener() != null) {
										task.getListener().onUploadProgress(total, sent);
									}
								}
							});
						}
					}, run.cancel);
					final String url = answer.optString("url", "");
					if (url.length() == 0) {
						fail(ERROR_SERVER, "上传失败：" + answer.optString("error", "服务器未返回地址"));
						return;
					}
					deliver(new Runnable() {
						@Override
						public void run() {
							runs.remove(task.getTaskId());
							tasks.remove(task.getTaskId());
							FileInfo info = new FileInfo();
							info.url = url;
							info.fileId = answer.optString("fileId", null);
							changeState(task, ITask.TaskState.SUCCEED);
							if (task.getListener() != null) {
								task.getListener().onUploadSucceed(info);
							}
						}
					});
				} catch (IOException e) {
					fail(ERROR_NETWORK, "上传失败：" + e.getMessage());
				}
			}

			/** Runs r on the main thread, unless this transfer was stopped by then. */
			private void deliver(final Runnable r) {
				SdkServer.runOnMain(new Runnable() {
					@Override
					public void run() {
						if (runs.get(task.getTaskId()) == run) {
							r.run();
						}
					}
				});
			}

			private void fail(final int code, final String message) {
				deliver(new Runnable() {
					@Override
					public void run() {
						runs.remove(task.getTaskId());
						changeState(task, ITask.TaskState.FAILED);
						IUploadTaskListener listener = task.getListener();
						if (listener != null) {
							listener.onUploadFailed(code, message);
						}
					}
				});
			}
		});
	}
}
