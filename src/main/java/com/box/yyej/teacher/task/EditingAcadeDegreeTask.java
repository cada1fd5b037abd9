/*
 * Adds, updates or deletes one certificate of the current user, with an optional photo, and keeps
 * the user's EC list and its status byte in UserManager in line with the server reply.
 * createArguments packs the bitmap as a Base64 JPEG inside an ImageResource. onFinish chooses
 * addEC, updateEC or deleteEC by operateType and then recomputes the status. The Certificate from
 * the reply is posted to the Handler.
 */
package com.box.yyej.teacher.task;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.box.yyej.data.ImageResource;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.Certificate;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.EditingAcadeDegreeExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONObject;

public class EditingAcadeDegreeTask extends BaseTask {
	/**
	 * 1 adds and 2 updates; any other value deletes, as onFinish chooses.
	 */
	private int operateType;
	private Bitmap bitmap;
	private boolean open;
	private String remark;
	/**
	 * Certificate ID, sent both as "id" and inside the picture object, and used as the key when
	 * deleting.
	 */
	private String id;

	public EditingAcadeDegreeTask(Handler hanlder, String id, int operateType,
			Bitmap bitmap, boolean open, String remark, DialogControl pDialog) {
		super(hanlder, pDialog);
		this.operateType = operateType;
		this.bitmap = bitmap;
		this.open = open;
		this.remark = remark;
		this.id = id;
	}

	@Override
	protected String[] getMethodData() {
		String[] data = new String[2];
		data[0] = ServerConfig.getMehtodName(ServerConfig.METHOD_EDIT_ACADE_DEGREE);
		data[1] = ServerConfig
				.getMehtodVersion(ServerConfig.METHOD_EDIT_ACADE_DEGREE);
		return data;
	}

	@Override
	protected JSONObject createArguments() {
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			obj.putOpt("operateType", operateType);
			if (bitmap != null) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				// JPEG at quality 100, the highest setting, written to an in-memory buffer before
				// encoding.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				// 将图片分装成base64的格式
				String base = Base64.encodeToString(bos.toByteArray(), 0);
				ImageResource img = new ImageResource("jpg", base, id);
				obj.put("picture", ImageResource.createJSONObject(img));
			} else {
				obj.put("picture",
						ImageResource.createJSONObject(new ImageResource("jpg",
								null, id)));
			}

			obj.putOpt("open", open);
			obj.putOpt("remark", remark);
			obj.putOpt("id", id);
		} catch (Exception e) {
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}

	@Override
	protected BaseExecuter getExecuter(String methodName, String jsonArgs) {
		EditingAcadeDegreeExecuter executer = new EditingAcadeDegreeExecuter(
				methodName, jsonArgs, this);
		return executer;
	}

	@Override
	protected void onFinish(Object result) {
		if (result != null) {
			ResponseResult res = (ResponseResult) result;
			int state = res.getState();
			String remark = res.getRemark();
			// The reply's data must be a Certificate or null, or this cast throws.
			Certificate data = (Certificate) res.getData();

			if (state == 0) {

				if (operateType == 1) {
					UserManager.getInstance().addEC(data);
				} else if (operateType == 2) {
					UserManager.getInstance().updateEC(data);
				} else {
					UserManager.getInstance().deleteEC(id);
				}
				// A status of 2 is kept; any other value becomes 1 after a successful change.
				if (UserManager.getInstance().getUser().getECsStatus() != 2) {
					UserManager.getInstance().getUser()
							.setECsStatus((byte) 1);
				}

				List<Certificate> adics = UserManager.getInstance().getUser()
						.getECs();
				// This check runs after the change. An empty or null list resets the status to 0,
				// even over a 2: deleting the last certificate while the status is 2 leaves 0.
				if (adics == null || adics.isEmpty()) {
					UserManager.getInstance().getUser()
							.setECsStatus((byte) 0);
				}
				sendMessage(0, remark, data);
			} else if (state == 3 || state == 21
					|| state == 20) {

				// Returning here skips the listener call below.
				onFail(9);
				return;
			} else {
				sendMessage(1, remark, null);
			}
		} else {
			onFail(1);
		}

		if (taskListener != null) {
			taskListener.onTaskFinish(this, null);

		}
	}

	@Override
	protected void sendMessage(int status, String remark, Object data) {
		if (handler != null) {
			Message msg = Message.obtain();
			Bundle bundle = new Bundle();
			bundle.putInt("status", status);
			bundle.putString("remark", remark);
			// The success path passes the reply's Certificate, and the failure path passes null.
			bundle.putParcelable("data", (Certificate) data);
			msg.setData(bundle);
			msg.what = MessageWhats.WHAT_EDIT_ACADE_DEGREE;
			handler.sendMessage(msg);
		}

	}

}
