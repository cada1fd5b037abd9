/*
 * Uploads a new headshot from a file path and, when it is accepted, stores the image the server
 * returns. createArguments decodes the file with the screen width and height as target size and
 * re-encodes it as JPEG at quality 50. It wraps the Base64 text in an ImageResource tagged "jpg",
 * which JsonUtil turns into the headPhoto object. onFinish saves the returned ImageResource
 * through UserManager and forwards it to the handler under WHAT_SETTING_HEAD. States 3, 20 and 21
 * go to onFail(9).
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
import com.box.yyej.teacher.task.executer.SettingHeadExecuter;
import com.box.yyej.ui.dialog.DialogControl;
import com.pluck.library.utils.ImageTools;
import com.pluck.library.utils.JsonUtil;
import com.pluck.library.utils.ScreenUtil;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

public class SettingHeadTask extends BaseTask {
	private String filePath;
	public SettingHeadTask(Handler hanlder, String filePath,DialogControl dialog) {
		super(hanlder,dialog);
		this.filePath = filePath;
	}

	@Override
	protected String[] getMethodData() {
		return new String[] { ServerConfig.getMehtodName(ServerConfig.METHOD_SET_HEAD),
				ServerConfig.getMehtodVersion(ServerConfig.METHOD_SET_HEAD) };
	}

	@Override
	protected JSONObject createArguments() {
		JSONObject arguments = null;
		try {
			arguments = new JSONObject();
			// If decoding returns null, compress below throws and the catch turns that into null
			// arguments.
			Bitmap bitmap = ImageTools.decodeSampledBitmapFromPath(filePath,ScreenUtil.screenWidth, ScreenUtil.screenHeight);
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outStream);
			byte[] data = outStream.toByteArray();
			String base64 = Base64.encodeToString(data,
					Base64.DEFAULT);
			ImageResource imageResource = new ImageResource("jpg", base64);
			arguments.put("headPhoto", new JSONObject(JsonUtil
					.objectToJson(imageResource)));
		} catch (Exception e) {
			arguments = null;
		}
		return arguments;
	}

	@Override
	protected BaseExecuter getExecuter(String methodName, String urlString) {
		return new SettingHeadExecuter(methodName, urlString, this);
	}
	
	@Override
	protected void onFinish(Object obj) {
		if (null != obj) {
			ResponseResult re = (ResponseResult) obj;
			int state = re.getState();
			String remark = re.getRemark();
			// The cast runs before the state check, so non-ImageResource data throws even on a
			// failure state.
			ImageResource resource = (ImageResource)re.getData();
			if (state == 0) {
				UserManager.getInstance().updateHeadshot(resource);
				sendMessage(0, remark, resource);
			}else if(state==3||state==21||state==20){
				onFail(9);
				return;
			} else {
				sendMessage(1, remark, null);
			}
		} else {
			onFail(1);
		}
		 
		if (null != taskListener) {
			taskListener.onTaskFinish(this, null);
		}
	}

	@Override
	protected void onDestroy() {
		
	}

	@Override
	protected void onPause(boolean isLoning) {
		
	}

	@Override
	protected void onProgress(int progress) {
		
	}

	@Override
	protected void sendMessage(int status, String remark, Object data) {
		if (null != handler) {
			Message msg = Message.obtain();
			Bundle bundle = new Bundle();
			bundle.putInt("status", status);
			bundle.putString("remark", remark);
			// Only a non-null image is put under "data", so failure messages carry status and
			// remark alone.
			if (null!=data) {
				ImageResource resource =(ImageResource)data;
				bundle.putParcelable("data", resource);
			}
			msg.setData(bundle);
			msg.what = MessageWhats.WHAT_SETTING_HEAD;
			handler.sendMessage(msg);
		}
	}
	
}
