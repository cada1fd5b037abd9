/*
 * Edits or deletes an existing certificate of one of four kinds, chosen by whatMethod (113 to
 * 116), and on success refreshes the matching certificate entry in UserManager. The same
 * whatMethod picks the server method id in getMethodData and the UserManager update in onFinish.
 * It also becomes msg.what in sendMessage, so the handler receives the code the caller passed. The
 * request body holds an optional picture plus id, open, remark and a delete flag.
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
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.CertificateModifyExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

public class CertificateModifyTask extends BaseTask {

	/**
	 * Must be 113, 114, 115 or 116; any other value makes getMethodData return null and a
	 * successful response update nothing.
	 */
	private int whatMethod;
	private Bitmap bitmap;
	private byte open;
	private String remark;
	private boolean isDelete;
	private String id;

	/**
	 * isDelete is unboxed into a primitive field, so it must not be null.
	 */
	public CertificateModifyTask(Handler handler, String id, Bitmap bitmap, byte open, String remark, Boolean isDelete, int whatMethod, DialogControl dialog) {
		super(handler, dialog);
		this.id = id;
		this.bitmap = bitmap;
		this.open = open;
		this.remark = remark;
		this.isDelete = isDelete;
		this.whatMethod = whatMethod;
	}

	@Override
	protected String[] getMethodData() {
		// Fixed mapping from whatMethod to server method id: 113 to 52, 114 to 53, 115 to 54, 116
		// to 55.
		if (whatMethod == 113)
			return new String[] { ServerConfig.getMehtodName(52), ServerConfig.getMehtodVersion(52) };
		else if (whatMethod == 114)
			return new String[] { ServerConfig.getMehtodName(53), ServerConfig.getMehtodVersion(53) };
		else if (whatMethod == 115)
			return new String[] { ServerConfig.getMehtodName(54), ServerConfig.getMehtodVersion(54) };
		else if (whatMethod == 116)
			return new String[] { ServerConfig.getMehtodName(55), ServerConfig.getMehtodVersion(55) };
		return null;
	}

	@Override
	protected JSONObject createArguments() {
		JSONObject result = null;
		try {
			result = new JSONObject();
			if (bitmap != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// JPEG at quality 100, then Base64 with DEFAULT flags, which inserts line breaks
				// into the string; the result is wrapped as a jpg ImageResource under "picture".
				// Without a bitmap the key is left out.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				byte[] datas = baos.toByteArray();
				String data = Base64.encodeToString(datas, Base64.DEFAULT);
				result.put("picture", ImageResource.createJSONObject(new ImageResource("jpg", data)));
			}
			result.put("id", this.id);
			result.put("open", this.open);
			// With Android's JSONObject, putting a null remark removes the key instead of storing
			// null.
			result.put("remark", this.remark);
			// The mapping is inverted: isDelete true sends delFlag 0, false sends 1.
			result.put("delFlag", isDelete ? 0 : 1);
		} catch (Exception e) {
			result = null;
		}
		return result;
	}

	@Override
	protected BaseExecuter getExecuter(String methodName, String methodVersion) {
		return new CertificateModifyExecuter(whatMethod, methodName, methodVersion, this);
	}

	@Override
	protected void onProgress(int progress) {

	}

	@Override
	protected void onPause(boolean p) {

	}

	@Override
	protected void onDestroy() {

	}

	@Override
	protected void onFinish(Object result) {
		if (result != null) {
			ResponseResult data = (ResponseResult) result;
			int status = data.getState();
			String remark = data.getRemark();
			Object data2 = data.getData();
			Certificate certificate = (Certificate) data2;
			if (status == 0) {
				// On success each kind sets its list status to 1 and then replaces the stored
				// certificate; for example 115 calls updateTCsStatus and then updateTC with the
				// returned certificate, which may be null.
				if (whatMethod == 113) {
					UserManager.getInstance().updateECsStatus((byte) 1);
					UserManager.getInstance().updateEC(certificate);
				} else if (whatMethod == 114) {
					UserManager.getInstance().updatePCsStatus((byte) 1);
					UserManager.getInstance().updatePC(certificate);
				} else if (whatMethod == 115) {
					UserManager.getInstance().updateTCsStatus((byte) 1);
					UserManager.getInstance().updateTC(certificate);
				} else if (whatMethod == 116) {
					UserManager.getInstance().updateACsStatus((byte) 1);
					UserManager.getInstance().updateAC(certificate);
				}
				sendMessage(0, remark, certificate);
			} else if (status == 3 || status == 21 || status == 20) {
				onFail(9);
				return;
			} else {
				sendMessage(1, remark, null);
			}
		} else {
			onFail(1);
		}
		if (taskListener != null) {
			taskListener.onTaskFinish(CertificateModifyTask.this, null);
		}
	}

	@Override
	protected void sendMessage(int status, String remark, Object data) {
		if (handler != null) {
			Message msg = Message.obtain();
			Bundle bundle = new Bundle();
			bundle.putInt("status", status);
			bundle.putString("remark", remark);
			// Failure messages carry a null certificate, so reading "data" on the handler side
			// yields null.
			bundle.putParcelable("data", (Certificate) data);
			msg.setData(bundle);
			msg.what = this.whatMethod;
			handler.sendMessage(msg);
		}
	}
}
