/*
 * Saves a do-not-disturb setting on the server and, on success, records the id the server assigns
 * before storing the setting locally. createArguments serializes the NoDisturbing object,
 * SettngNoDisturbingExecuter runs the call, and onFinish posts a WHAT_SETTING_NO_DISTURBING
 * message carrying the updated object. State 0 gives status 0, states 3, 20 and 21 go to
 * onFail(9), and other states give status 1 with no object.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.NoDisturbing;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.SettngNoDisturbingExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import org.json.JSONObject;

public class SettingNoDisturbingInfoTask extends BaseTask{
	NoDisturbing noDisturbing;

	
	/**
	 * The parameter name shadows the NoDisturbing type only inside this constructor;
	 * createArguments still calls the static createJSONObject on the type.
	 */
	public SettingNoDisturbingInfoTask(Handler hanlder, NoDisturbing NoDisturbing,DialogControl dialog) {
		super(hanlder,dialog);
		noDisturbing = NoDisturbing;
	}

	@Override
	protected String[] getMethodData() {
		return new String[] { ServerConfig.getMehtodName(ServerConfig.METHOD_SETTING_NO_DISTURBING),
				ServerConfig.getMehtodVersion(ServerConfig.METHOD_SETTING_NO_DISTURBING) };
	}

	@Override
	protected JSONObject createArguments() {
		JSONObject arguments = null;
		try {
			arguments = new JSONObject();
			arguments.put("noDisturbing",
					NoDisturbing.createJSONObject(noDisturbing));
		} catch (Exception e) {
			arguments = null;
		}
		return arguments;
	}

	@Override
	protected BaseExecuter getExecuter(String methodName, String urlString) {
		return new SettngNoDisturbingExecuter(methodName, urlString, this);
	}

	@Override
	protected void onPause(boolean isLoning) {

	}

	@Override
	protected void onFinish(Object obj) {
		if (null != obj) {
			ResponseResult re = (ResponseResult) obj;
			int state = re.getState();
			String remark = re.getRemark();
			// The data is cast to String before the state check, so a non-string payload throws on
			// any state.
			String  id =(String)re.getData();
			if (state == 0) {
				// The server id is copied onto the object before UserManager saves it, so the
				// stored setting carries that id.
				noDisturbing.setID(id);
				UserManager.getInstance().updateNoDisturbing(noDisturbing);
				sendMessage(0, remark, noDisturbing);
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
	protected void onProgress(int progress) {

	}

	@Override
	protected void sendMessage(int status, String remark, Object data) {
		if (null != handler) {
			Message msg = Message.obtain();
			Bundle bundle = new Bundle();
			bundle.putInt("status", status);
			bundle.putString("remark", remark);
			// On failure data is null, so the "data" key is still present but holds no parcelable.
			bundle.putParcelable("data", (NoDisturbing)data);
			msg.setData(bundle);
			msg.what = MessageWhats.WHAT_SETTING_NO_DISTURBING;
			handler.sendMessage(msg);
		}
	}

	@Override
	protected void onDestroy() {
	}
	
	
}
