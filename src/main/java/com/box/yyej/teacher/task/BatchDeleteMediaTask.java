/*
 * Asks the server to delete a batch of media items and, once it confirms, removes them locally and
 * lowers the user's photo count, then reports to a handler. getMethodData and createArguments
 * supply the batch-delete call and a request holding only remote ids, and getExecuter builds the
 * executer that runs it with this task as callback. onFinish then turns the ResponseResult into a
 * handler message via sendMessage, or into onFail.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.Media;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.MediaManager;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.BatchDeletMediaExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BatchDeleteMediaTask extends BaseTask {

	/**
	 * Caller's list, read once when building the request and again when applying a success; null
	 * entries are skipped in both passes.
	 */
	private List<Media> medias;

	public BatchDeleteMediaTask(Handler hanlder, List<Media> medias, DialogControl dialog) {
		super(hanlder, dialog);
		this.medias = medias;
	}

	@Override
	protected String[] getMethodData() {
		return new String[] { ServerConfig.getMehtodName(ServerConfig.METHOD_BATCH_DEL_MEDIA), ServerConfig.getMehtodVersion(ServerConfig.METHOD_BATCH_DEL_MEDIA) };
	}

	@Override
	protected JSONObject createArguments() {
		JSONObject result = null;
		// Each copy carries only the remote id, so the request lists ids alone; for example three
		// items with one null yield a two-element mediaList.
		ArrayList<Media> data = new ArrayList<Media>();
		for (Media media : medias) {
			if (media != null) {
				Media media1 = new Media(media.getRemoteId());
				data.add(media1);
			}
		}
		try {
			result = new JSONObject();
			result.putOpt("mediaList", Media.createJSONArray(data));
		} catch (Exception e) {
			result = null;
		}
		return result;
	}

	@Override
	protected BaseExecuter getExecuter(String methodName, String methodVersion) {
		return new BatchDeletMediaExecuter(methodName, methodVersion, this);
	}

	@Override
	protected void onFinish(Object result) {
		if (result != null) {
			ResponseResult data = (ResponseResult) result;
			int status = data.getState();
			String remark = data.getRemark();
			data.getData();
			if (status == 0) {
				for (Media media : medias) {
					if (media != null) {
						MediaManager.getInstance().deleteMedia(media);
						// One decrement per non-null item, so deleting two items lowers the count
						// by two.
						UserManager.getInstance().minusPhotoCount();
					}
				}
				sendMessage(0, remark, null);
			} else if (status == 3 || status == 21 || status == 20) {
				onFail(9);
				return;
			} else {
				sendMessage(1, remark, null);
			}
		} else {
			// A null result counts as failure code 1, and the listener is still notified
			// afterwards.
			onFail(1);
		}
		if (taskListener != null) {
			taskListener.onTaskFinish(BatchDeleteMediaTask.this, null);
		}
	}

	@Override
	protected void sendMessage(int status, String remark, Object data) {
		if (handler != null) {
			Message msg = Message.obtain();
			Bundle bundle = new Bundle();
			bundle.putInt("status", status);
			bundle.putString("remark", remark);
			msg.setData(bundle);
			msg.what = MessageWhats.WHAT_BATCH_DEL_MEDIAS;
			handler.sendMessage(msg);
		}
	}

}
