/*
 * Submits the user's identity details (two name parts, gender, a visibility flag and an optional
 * photo) and on success updates the user's ID status and display name in UserManager.
 * createArguments builds the JSON body from the constructor's fields. onFinish reads an
 * ImageResource from the reply, passes it to updateIDStatus, and posts it to the Handler.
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
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.EditingtIDCardExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

public class EditingIDCardTask extends BaseTask {

	private int operateType;
	private Bitmap bitmap;
	private String lastName;
	private String firstName;
	private int gender;
	private boolean open;

	public EditingIDCardTask(Handler hanlder, int operateType,
			String firstName, String lastName, Bitmap bitmap, int gender,
			boolean open, DialogControl pDialog) {
		super(hanlder, pDialog);
		this.operateType = operateType;
		this.bitmap = bitmap;
		this.gender = gender;
		this.open = open;
		this.firstName = firstName;
		this.lastName = lastName;

	}

	@Override
	protected String[] getMethodData() {
		String[] data = new String[2];
		data[0] = ServerConfig.getMehtodName(ServerConfig.METHOD_EDIT_ID_CARD);
		data[1] = ServerConfig.getMehtodVersion(ServerConfig.METHOD_EDIT_ID_CARD);
		return data;
	}

	@Override
	protected JSONObject createArguments() {
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			obj.putOpt("operateType", operateType);
			// firstName goes under "xName" and lastName under "mName"; onFinish joins them in the
			// same order.
			obj.putOpt("xName", firstName);
			obj.putOpt("mName", lastName);
			// With no bitmap the "picture" key is left out completely, and this ImageResource is
			// built without an id.
			if (bitmap != null) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				// 将图片分装成base64的格式
				String base = Base64.encodeToString(bos.toByteArray(), 0);
				ImageResource img = new ImageResource("jpg", base);
				obj.put("picture", ImageResource.createJSONObject(img));
			}

			obj.putOpt("gender", gender);
			obj.putOpt("open", open);
		} catch (Exception e) {
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}

	@Override
	protected BaseExecuter getExecuter(String methodName, String jsonArgs) {
		EditingtIDCardExecuter executer = new EditingtIDCardExecuter(
				methodName, jsonArgs, this);
		return executer;
	}

	@Override
	protected void onFinish(Object result) {
		if (result != null) {
			ResponseResult res = (ResponseResult) result;
			int state = res.getState();
			String remark = res.getRemark();
			// The reply's data must be an ImageResource or null for this cast.
			ImageResource data = (ImageResource) res.getData();

			if (state == 0) {
				UserManager.getInstance().updateIDStatus(
						firstName,
						lastName,
						UserManager.getInstance().getUser().getIDStatus() == 2 ? (byte) 2
								: (byte) 1, open, data);
				// When open is true the name is firstName followed by lastName; otherwise
				// firstName gets a fixed suffix. A null part becomes the text "null".
				if(open){
					UserManager.getInstance().getUser().setName(""+firstName+lastName);
				}else{
					UserManager.getInstance().getUser().setName(""+firstName+"\u8001\u5e08");
				}
				

				sendMessage(0, remark, data);
			} else if (state == 3 || state == 21
					|| state == 20) {

				// Returning here skips notifying the task listener.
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
			// The reply's ImageResource on success, null on failure.
			bundle.putParcelable("data", (ImageResource) data);
			msg.setData(bundle);
			msg.what = MessageWhats.WHAT_EDIT_ID_CARD;
			handler.sendMessage(msg);
		}

	}

}
