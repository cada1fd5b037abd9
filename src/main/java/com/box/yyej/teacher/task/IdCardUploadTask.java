/*
 * Uploads an ID card photo together with gender and an "open" flag, then reports the result
 * through a Handler. The bitmap is JPEG-encoded and Base64-wrapped into the request arguments. On
 * success, the returned ImageResource is stored through UserManager before the WHAT_ADD_ID_CARD
 * message is sent. State 0 succeeds; 3, 20 and 21 go to onFail(9) without notifying the listener;
 * any other state posts status 1.
 */
package com.box.yyej.teacher.task;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.box.yyej.data.ImageResource;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.task.executer.PhotoUploadExecuter;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

public class IdCardUploadTask extends BaseTask {

	private Bitmap bitmap;
	/**
	 * Boxed so it can be null, in which case the gender field is left out of the request.
	 */
	private Byte gender;
	private boolean open;
	public IdCardUploadTask(Handler hanlder,Bitmap bitmap,Byte gender,boolean open,DialogControl dialog) {
		super(hanlder,dialog);
		this.bitmap=bitmap;
		this.gender=gender;
		this.open=open;
	}

	@Override
	protected String[] getMethodData() {
		return new String[] {
				ServerConfig.getMehtodName(ServerConfig.METHOD_ADD_ID_CARD),
				ServerConfig.getMehtodVersion(ServerConfig.METHOD_ADD_ID_CARD)
		};
	}

	@Override
	protected JSONObject createArguments() {
		JSONObject assemb = null;
		try {
			assemb = new JSONObject();
			if(bitmap!=null){
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				// Quality 100 keeps full JPEG quality, so the encoded string grows with the
				// bitmap's size.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				String encodeImage = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
				assemb.put("picture", ImageResource.createJSONObject(new ImageResource("jpg", encodeImage)));
			}
			if(gender!=null){
				assemb.put("gender", gender);
			}
			// Sent on every request, unlike picture and gender, which are skipped when null.
			assemb.put("open", open);
		} catch (Exception e) {
			assemb = null;
		}

		return assemb;
	}

	@Override
	protected BaseExecuter getExecuter(String baseUrl, String body) {
		return new PhotoUploadExecuter(baseUrl, body, this);
	}

	@Override
	protected void onFinish(Object result) {
		if (result != null) {
			ResponseResult ret = (ResponseResult) result;
			int status = ret.getState();
			String remark = ret.getRemark();
			final ImageResource data = (ImageResource) ret.getData();
			if (status == 0) {
				// The local user's ID status is set to 1 before the message goes out, so handlers
				// already see the updated state.
				UserManager.getInstance().updateIDStatus((byte)1,open,data);
				sendMessage(0, remark, data);
			} else if (status == 3 || status == 21 || status == 20) {
				// authentication failures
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
	protected void sendMessage(int statusCode, String remark, Object data) {
		if (this.handler != null) {
			Message msg = Message.obtain();
			Bundle data1 = new Bundle();
			data1.putInt("status", statusCode);
			data1.putString("remark", remark);
			// Added unconditionally, so on failure the stored value is null.
			data1.putParcelable("data", (ImageResource)data);
			msg.setData(data1);
			msg.what = MessageWhats.WHAT_ADD_ID_CARD;
			handler.sendMessage(msg);
		}
	}

	@Override
	protected void onProgress(int progress) {
		
	}

	@Override
	protected void onPause(boolean isPaused) {
		
	}

	@Override
	protected void onDestroy() {
		
	}

}
