/*
 * Turns push payloads into notifications and stored notices, and uploads the push client id to the
 * server. processPushData branches on content type and login state. uploadGetuiCId starts an
 * upload task carrying the cid as its tag. processMessage reads that tag back from the
 * uploadGetuiCIdTask field to start another task, so it relies on uploadGetuiCId having run first.
 */
package com.box.yyej.teacher.getuiext.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.box.base.application.BoxApplication;
import com.box.base.message.MessageProcessor;
import com.box.base.message.MyHandler;
import com.box.yyej.data.receiver.BasePushReceiver;
import com.box.yyej.sqlite.db.Notice;
import com.box.yyej.sqlite.db.Push;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.activity.MainTabActivity;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.ClientManager;
import com.box.yyej.teacher.system.PushManager;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.task.LogoutTask;
import com.box.yyej.teacher.task.UploadGetuiCIdTask;
import com.box.yyej.teacher.utils.CommonTools;
import com.box.yyej.teacher.utils.IntentControl;
import com.easemob.chat.EMMessage;
import com.lidroid.xutils.util.LogUtils;
import com.pluck.library.utils.MyActivityManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GetuiPushReceiver extends BasePushReceiver implements MessageProcessor {

    /**
     * Used as both the PendingIntent request code and the notification id. Each new notification
     * therefore replaces the last, and FLAG_UPDATE_CURRENT puts the newest extras on the one
     * intent.
     */
    public final static int notifiId = 0;

    private UploadGetuiCIdTask uploadGetuiCIdTask;

    @Override
    protected void processPushData(String pushString, Bundle gtBundle) {
        JSONObject pushJson = null;

        try {
            pushJson = new JSONObject(pushString);

            Push push = Push.createPush(pushJson, UserManager.getInstance().getUserID());
            // A logged-out user with type 1 gets a logout and no notification. Type 0 notifies
            // whether or not the user is logged in. When logged in, types other than 0 and 1 are
            // ignored.
            if (!BoxApplication.getInstance().isLogin() && push.getContentType() != 0) {
                new LogoutTask(null, null).execute();
            } else if (push.getContentType() == 0) {
                showNo(push.getTitle(), (push.getContent()).toString(), CommonTools.getIntentByAction(context, push), gtBundle);
                if (pushReceiveListener != null) {
                    pushReceiveListener.pushReceive(push);
                }
                //系统公告推送：显示通知并保存公告数据
            } else if (push.getContentType() == 1) {
                // For type 1 the content must be a Notice. Only JSONException is caught here.
                final Notice notice = (Notice) push.getContent();
                showNo(notice.getTitle(), notice.getContent().toString(), IntentControl.toNoticeDetails(context, notice), gtBundle);

                PushManager.getInstance().addNoticeUnreadCount();
                PushManager.getInstance().updateNotice(notice);

                if (pushReceiveListener != null) {
                    pushReceiveListener.pushNoticeReceive(push);
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is logged and dropped, and no notification is shown.
            LogUtils.e(e.getMessage(), e);
        }
    }

    @Override
    protected void processChatData(EMMessage message) {
        super.processChatData(message);
        //重置聊天未读数量
        PushManager.getInstance().resetChatUnreadCount();
    }

    @Override
    protected void uploadGetuiCId(String getuiCId) {
        //上传Getui ClientID
        if (!TextUtils.isEmpty(getuiCId)) {
            ClientManager.getInstance().setClientId(getuiCId);
            // Uploads only when there is a user id and MainTabActivity is on the activity stack.
            // Otherwise only the stored id changes.
            if (!TextUtils.isEmpty(UserManager.getInstance().getUserID()) && MyActivityManager.getAppManager().isExist(MainTabActivity.class)) {
                uploadGetuiCIdTask = new UploadGetuiCIdTask(new MyHandler(this), getuiCId, null);
                uploadGetuiCIdTask.execute();
                // The tag carries the cid to processMessage for the next upload.
                uploadGetuiCIdTask.setCustomTag(getuiCId);
            }
        }
    }

    private void showNo(String title, CharSequence content, Intent intent, Bundle gtBundle) {
        intent.putExtras(gtBundle);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        //标题
        if (TextUtils.isEmpty(title)) {
            title = "";
        }

        Notification notification = new Notification.Builder(context)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.launcher_logo)
                .setTicker(title)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(PendingIntent.getActivity(context, notifiId, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .getNotification();
        // Assigning rather than OR-ing leaves auto-cancel as the only flag, so a tap dismisses the
        // notification. Sound is the only default.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_SOUND;
        manager.notify(notifiId, notification);
    }

    @Override
    public void processMessage(Message msg) {
        if (msg != null) {
            int what = msg.what;
            final Bundle paramsBundle = msg.getData();
            if (paramsBundle != null) {
                // A missing status reads as 0, so only an explicit 1 starts another upload.
                int status = paramsBundle.getInt("status");
                switch (what) {
                    case MessageWhats.WHAT_UPLOAD_GETUI_CID:
                        if (status == 1) {
                            // Each status 1 result starts a new task with the same cid. That task
                            // also reports through a MyHandler on this receiver, so uploads repeat
                            // while the result keeps being 1.
                            if (!TextUtils.isEmpty((String) uploadGetuiCIdTask.getCustomTag())) {
                                // The cid is saved before the field is replaced, because the new
                                // task has no tag until setCustomTag.
                                Object cid = uploadGetuiCIdTask.getCustomTag();
                                uploadGetuiCIdTask = new UploadGetuiCIdTask(new MyHandler(this), (String) uploadGetuiCIdTask.getCustomTag(), null);
                                uploadGetuiCIdTask.execute();
                                uploadGetuiCIdTask.setCustomTag(cid); // for the next retry
                            }
                        }
                        break;
                }
            }
        }
    }
}
