/*
 * Adds, updates or deletes one award certificate of the current user, with an optional photo, and
 * mirrors the result in UserManager's AC list and AC status byte. createArguments turns the bitmap
 * into a Base64 JPEG wrapped in an ImageResource keyed by the certificate id. onFinish applies
 * addAC, updateAC or deleteAC according to operateType, adjusts the status, and posts the returned
 * Certificate to the Handler under WHAT_EDIT_AWARD_CERTIFICATE.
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
import com.box.yyej.teacher.task.executer.EditingAwardCertificateExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONObject;

public class EditingAwardCertificateTask extends BaseTask {
	/**
	 * 1 adds and 2 updates; every other value is handled as a delete in onFinish.
	 */
	private int operateType;
	private Bitmap bitmap;
	private boolean open;
	private String remark;
	/**
	 * Certificate ID, sent as "id" and inside "picture", and passed to deleteAC on a delete.
	 */
	private String id;

	public EditingAwardCertificateTask(Handler hanlder, String id,
			int operateType, Bitmap bitmap, boolean open, String remark,
			DialogControl pDialog) {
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
		data[0] = ServerConfig.getMehtodName(ServerConfig.METHOD_EDIT_AWARD_CERTIFICATE);
		data[1] = ServerConfig
				.getMehtodVersion(ServerConfig.METHOD_EDIT_AWARD_CERTIFICATE);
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
				// Compressed as JPEG at quality 100 into memory, then Base64-encoded with default
				// flags.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				// 将图片分装成base64的格式
				String base = Base64.encodeToString(bos.toByteArray(), 0);
				ImageResource img = new ImageResource("jpg", base, id);
				obj.put("picture", ImageResource.createJSONObject(img));
			} else {
				// A null bitmap still sends a picture object with null content and the same id, so
				// the key is never absent.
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
		EditingAwardCertificateExecuter executer = new EditingAwardCertificateExecuter(
				methodName, jsonArgs, this);
		return executer;
	}

	@Override
	protected void onFinish(Object result) {
		if (result != null) {
			ResponseResult res = (ResponseResult) result;
			int state = res.getState();
			String remark = res.getRemark();
			// This cast throws unless the reply's data is a Certificate or null.
			Certificate data = (Certificate) res.getData();

			if (state == 0) {

				if (operateType == 1) {
					UserManager.getInstance().addAC(data);
				} else if (operateType == 2) {
					UserManager.getInstance().updateAC(data);
				} else {
					UserManager.getInstance().deleteAC(id);
				}
				// Any status except 2 is set to 1 once a change succeeds.
				if (UserManager.getInstance().getUser().getACsStatus() != 2) {
					UserManager.getInstance().getUser()
							.setACsStatus((byte) 1);
				}

				List<Certificate> adics = UserManager.getInstance().getUser()
						.getACs();
				// After the change, a null or empty list forces the status to 0, overriding 1 or
				// 2. For example, removing the only certificate leaves status 0.
				if (adics == null || adics.isEmpty()) {
					UserManager.getInstance().getUser()
							.setACsStatus((byte) 0);
				}
				sendMessage(0, remark, data);
			} else if (state == 3|| state == 21
					|| state == 20) {

				// Returning early means the listener call at the end is not reached from this
				// branch.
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
			// Holds the reply's Certificate on success and null on failure.
			bundle.putParcelable("data", (Certificate) data);
			msg.setData(bundle);
			msg.what = MessageWhats.WHAT_EDIT_AWARD_CERTIFICATE;
			handler.sendMessage(msg);
		}

	}

}
