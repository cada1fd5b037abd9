/*
 * Uploads a new certificate of one of four kinds, chosen by whatMethod (41 to 44), and on success
 * adds the returned certificate to the matching list in UserManager. whatMethod is used directly
 * as the server method id and selects the UserManager add call. It also becomes msg.what of the
 * handler message. Unlike the modify path, the body has no id or delete flag, only the optional
 * picture, open and remark.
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
import com.box.yyej.teacher.task.executer.CertificateUploadExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

public class CertificateUploadTask extends BaseTask {

	/**
	 * Must be 41 to 44; otherwise getMethodData returns null and a successful response adds
	 * nothing.
	 */
	private int whatMethod;
	private Bitmap bitmap;
	private byte open;
	private String remark;

	public CertificateUploadTask(Handler handler, Bitmap bitmap, byte open, String remark, int whatMethod, DialogControl dialog) {
		super(handler, dialog);
		this.bitmap = bitmap;
		this.open = open;
		this.remark = remark;
		this.whatMethod = whatMethod;
	}

	@Override
	protected String[] getMethodData() {
		// Here the method id equals whatMethod; for example 42 requests method 42.
		if (whatMethod == 41)
			return new String[] { ServerConfig.getMehtodName(41), ServerConfig.getMehtodVersion(41) };
		else if (whatMethod == 42)
			return new String[] { ServerConfig.getMehtodName(42), ServerConfig.getMehtodVersion(42) };
		else if (whatMethod == 43)
			return new String[] { ServerConfig.getMehtodName(43), ServerConfig.getMehtodVersion(43) };
		else if (whatMethod == 44)
			return new String[] { ServerConfig.getMehtodName(44), ServerConfig.getMehtodVersion(44) };
		return null;
	}

	@Override
	protected JSONObject createArguments() {
		JSONObject result = null;
		try {
			result = new JSONObject();
			if (bitmap != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// JPEG at quality 100, Base64-encoded with DEFAULT flags (line breaks included)
				// and sent as a jpg ImageResource; with no bitmap the "picture" key is absent.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				byte[] datas = baos.toByteArray();
				String data = Base64.encodeToString(datas, Base64.DEFAULT);
				result.put("picture", ImageResource.createJSONObject(new ImageResource("jpg", data)));
			}
			result.put("open", this.open);
			result.put("remark", this.remark);
		} catch (Exception e) {
			result = null;
		}
		return result;
	}

	@Override
	protected BaseExecuter getExecuter(String methodName, String methodVersion) {
		return new CertificateUploadExecuter(whatMethod, methodName, methodVersion, this);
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
			// The status is reset to 0 before the state check, so any returned certificate carries
			// 0 whether or not the upload succeeded; the null check covers a response without
			// data.
			if (certificate != null) {
				certificate.setStatus((byte) 0);
			}
			if (status == 0) {
				// Each kind first sets its list status to 1 and then adds the certificate; for
				// example 44 calls updateACsStatus and then addAC.
				if (whatMethod == 41) {
					UserManager.getInstance().updateECsStatus((byte) 1);
					UserManager.getInstance().addEC(certificate);
				} else if (whatMethod == 42) {
					UserManager.getInstance().updatePCsStatus((byte) 1);
					UserManager.getInstance().addPC(certificate);
				} else if (whatMethod == 43) {
					UserManager.getInstance().updateTCsStatus((byte) 1);
					UserManager.getInstance().addTC(certificate);
				} else if (whatMethod == 44) {
					UserManager.getInstance().updateACsStatus((byte) 1);
					UserManager.getInstance().addAC(certificate);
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
			taskListener.onTaskFinish(CertificateUploadTask.this, null);
		}
	}

	@Override
	protected void sendMessage(int status, String remark, Object data) {
		if (handler != null) {
			Message msg = Message.obtain();
			Bundle bundle = new Bundle();
			bundle.putInt("status", status);
			bundle.putString("remark", remark);
			// A null certificate is allowed here; the handler then reads null from "data".
			bundle.putParcelable("data", (Certificate) data);
			msg.setData(bundle);
			msg.what = this.whatMethod;
			handler.sendMessage(msg);
		}
	}
}
