/*
 * Handles push-service broadcasts, branching on an integer action in the intent extras. One action
 * carries a JSON payload that is parsed into a push message. If the message belongs to the
 * signed-in teacher, it is forwarded as an event to the current activity and shown as a
 * notification. Every parsed message is stored as unread. The other action carries a client ID,
 * which is sent to the server when it differs from the one saved on the user and recorded once the
 * server accepts it. Any exception is caught and logged.
 */
package com.box.yyej.teacher.receiver;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.box.yyej.base.bean.Person;
import com.box.yyej.base.bean.Protocolion;
import com.box.yyej.base.db.bean.PushMessage;
import com.box.yyej.base.db.bean.Teacher;
import com.box.yyej.base.rx.rxbus.ProtocolionEvent;
import com.box.yyej.base.rx.subscriber.BaseSubscriber;
import com.box.yyej.base.ui.BaseActivity;
import com.box.yyej.base.utils.ActivityManager;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.TeacherApplication;
import com.box.yyej.teacher.api.TeacherService;
import com.box.yyej.teacher.system.TeacherDbHelper;
import com.box.yyej.teacher.utils.IntentControl;
import com.google.gson.Gson;

import rx.Observable;
import rx.schedulers.Schedulers;

public class PushMessageReceiver extends BroadcastReceiver {
    /**
     * A fixed ID makes each new notification replace the previous one instead of stacking.
     */
    private final int notifyID = 1;
    Gson gson = new Gson();

    @Override
    public void onReceive(Context context, Intent intent) {
        // All handling sits in one try, so a missing extras bundle or bad JSON only produces a log
        // line.
        try {
            Bundle bundle = intent.getExtras();
            switch (bundle.getInt("action")) {
                case 10001:
                    String taskId = bundle.getString("taskid");
                    String messageId = bundle.getString("messageid");

                    byte[] payload = bundle.getByteArray("payload");

                    if (payload != null) {
                        String data = new String(payload);
                        PushMessage message = gson.fromJson(data, PushMessage.class);
                        if (null != message) {
                            Person teacher = TeacherDbHelper.getInstance().getUser();
                            // An empty belongAccount addresses any user. Otherwise it must match
                            // the stored user's username, and with no stored user the message gets
                            // no notification.
                            if (TextUtils.isEmpty(message.belongAccount) || (null != teacher && message.belongAccount.equals(teacher.username))) {
                                if (TextUtils.isEmpty(message.title) || TextUtils.isEmpty(message.content)) {
                                    // Messages lacking a title or content are logged, not shown,
                                    // but are still saved below.
                                    Log.e("PushMessageReceiver", data);
                                } else {
                                    Notification.Builder builder = new Notification.Builder(context);

                                    NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                    Intent messageIntent = TeacherApplication.getInstance().getIntentByAction(context, message.actionUri);
                                    // When the action URI maps to no intent, tapping opens the
                                    // main screen instead.
                                    if (null == messageIntent) {
                                        messageIntent = IntentControl.toMain(context, 1);
                                    }

                                    Activity activity = ActivityManager.getAppManager().currentActivity();
                                    if (null != activity && activity instanceof BaseActivity) {
                                        ((BaseActivity) activity).rxBus.send(new ProtocolionEvent(new Protocolion(message.actionUri)));
                                    }

                                    // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending
                                    // intent and updates its extras, so a tap opens the latest
                                    // message's target.
                                    builder.setContentTitle(message.title)
                                            .setContentText(message.content)
                                            .setSmallIcon(R.mipmap.ic_launcher)
                                            .setContentIntent(PendingIntent.getActivity(context, 0, messageIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                                    Notification notification = null;
                                    // Notification.Builder.build() exists only from API 16. Older
                                    // devices use getNotification().
                                    if (Build.VERSION.SDK_INT >= 16) {
                                        notification = builder.build();
                                    } else {
                                        notification = builder.getNotification();
                                    }
                                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                                    mNotificationManager.notify(notifyID, notification);
                                }
                            }
                            // Saving sits outside the account check, so messages for other
                            // accounts are stored as unread too.
                            message.unread = true;
                            TeacherDbHelper.getInstance().savePushMessage(message);
                        }
                    }
                    break;

                case 10002:
                    // 获取ClientID(CID)
                    final String cid = bundle.getString("clientid");
                    // Uploads only a non-empty ID, only for a stored user with an access token,
                    // and only when it differs from the saved gtCid, so an unchanged ID is not
                    // resent.
                    if (!TextUtils.isEmpty(cid) && TeacherDbHelper.getInstance().getUser() != null
                            && !TextUtils.isEmpty(TeacherDbHelper.getInstance().getUser().accessToken)
                            && !cid.equals(TeacherDbHelper.getInstance().getUser().gtCid)) {
                        Observable<Void> observable = TeacherService.getInstance().createNoConverService()
                                .sendGtCid(cid);
                        // Results are observed on a new thread, keeping the database write in
                        // onNext off the main thread. No onError is overridden here, so a failure
                        // leaves gtCid unchanged and the ID is sent again on the next such
                        // broadcast.
                        observable
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.newThread())
                                .subscribe(new BaseSubscriber<Void>() {
                                    @Override
                                    public void onNext(Void aVoid) {
                                        super.onNext(aVoid);
                                        // The user is read again at save time, so the write uses
                                        // the current stored record.
                                        Teacher teacher = TeacherDbHelper.getInstance().getUser();
                                        teacher.gtCid = cid;
                                        TeacherDbHelper.getInstance().saveUser(teacher);
                                    }
                                });
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            Log.e("PushMessageReceiver", String.valueOf(e.getMessage()), e);
        }
    }

}
