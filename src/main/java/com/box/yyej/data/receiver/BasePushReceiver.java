package com.box.yyej.data.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.box.base.message.PushReceiveListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.igexin.sdk.PushConsts;

import java.io.UnsupportedEncodingException;

/**
 * Base receiver of the push broadcasts (Getui: a push message or the client id, told by the
 * "action" extra) and of the chat SDK's new-message broadcast. The app's receiver extends it and
 * says what each one does.
 */
public abstract class BasePushReceiver extends BroadcastReceiver {

	/** The screen in front, told about what arrived. */
	public static PushReceiveListener pushReceiveListener;

	protected Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		if (EMChatManager.getInstance().getNewMessageBroadcastAction().equals(intent.getAction())) {
			EMMessage message = EMChatManager.getInstance().getMessage(intent.getStringExtra("msgid"));
			if (message != null) {
				processChatData(message);
			}
			return;
		}
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return;
		}
		switch (bundle.getInt("action")) {
			case PushConsts.GET_MSG_DATA:
				byte[] payload = bundle.getByteArray("payload");
				if (payload != null) {
					try {
						processPushData(new String(payload, "UTF-8"), bundle);
					} catch (UnsupportedEncodingException e) {
						throw new IllegalStateException(e);
					}
				}
				break;
			case PushConsts.GET_CLIENTID:
				uploadGetuiCId(bundle.getString("clientid"));
				break;
			default:
				break;
		}
	}

	/**
	 * A push message: its payload text and the push bundle (with "taskid" and "messageid").
	 */
	protected abstract void processPushData(String pushString, Bundle gtBundle);

	/**
	 * A new chat message arrived. Tells the screen in front; the message is the chat SDK's, which
	 * has no ChatMessage form, so the screen gets null and reads the chat SDK itself.
	 */
	protected void processChatData(EMMessage message) {
		if (pushReceiveListener != null) {
			pushReceiveListener.chatMessageReceive(null);
		}
	}

	/** The push client id, given at each push start. */
	protected abstract void uploadGetuiCId(String getuiCId);
}
