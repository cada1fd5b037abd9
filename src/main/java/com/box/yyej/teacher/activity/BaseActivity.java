/*
 * Base activity for the teacher app that wires each screen into shared services and gives it a
 * single progress dialog. On create it builds a MyHandler bound to itself, drops the window title,
 * registers with the application's activity manager and hides the smart bar. Resume and pause flip
 * the application's resumed flag and the analytics session, and resume makes this activity the
 * static push listener. The message and push callbacks are empty hooks for subclasses to override.
 */
package com.box.yyej.teacher.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;

import com.box.base.application.BoxApplication;
import com.box.base.message.MessageProcessor;
import com.box.base.message.MyHandler;
import com.box.base.message.PushReceiveListener;
import com.pluck.library.utils.MyActivityManager;
import com.pluck.library.utils.SmartBarUtils;
import com.box.yyej.data.ChatMessage;
import com.box.yyej.data.LessonReview;
import com.box.yyej.sqlite.db.Push;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.TeacherApplication;
import com.box.yyej.teacher.getuiext.receiver.GetuiPushReceiver;
import com.box.yyej.ui.CustomProgressDialog;
import com.box.yyej.ui.MyProgressDialog;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity implements MessageProcessor,
        MyProgressDialog, PushReceiveListener {
    protected MyActivityManager activityManager;
    protected Context context;
    /**
     * 显示加载框
     */
    protected CustomProgressDialog dlg;
    MyHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        handler = new MyHandler(this);

        context = this;
        activityManager = TeacherApplication.getInstance().getActivityManager();

        // Window features must be requested before any content view is set, so this runs ahead of
        // super.onCreate and before subclasses inflate layouts.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        hideTitleAndUsedStack();
    }

    protected void hideTitleAndUsedStack() {
        // Registering here is what lets finishAct and finishAllAct pop this activity from the
        // manager later.
        activityManager.pushActivity(BaseActivity.this);

        SmartBarUtils.hide(getWindow().getDecorView());
    }

    @Override
    protected void onResume() {
        // The receiver holds one static listener, so the activity resumed most recently takes push
        // callbacks from any earlier one.
        GetuiPushReceiver.pushReceiveListener = this;
        super.onResume();
        BoxApplication.getInstance().setResumed(true);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BoxApplication.getInstance().setResumed(false);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity, and popping it afterwards keeps the manager's
        // stack in step.
        finishAct();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isExit = false;
        // Only the first back event of a press is handled, so holding the key does not fire
        // repeated back actions. Every other key returns false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            onBackPressed();
            isExit = true;
        }
        return isExit;
    }

    protected void finishAct() {
        activityManager.popActivity(this);
    }

    protected void finishAllAct(Class<?> requestClassInstance) {
        activityManager.popAllActivityExceptOne(requestClassInstance);
    }

    @Override
    public void processMessage(Message msg) {

    }

    @Override
    protected void onDestroy() {
        // cancelDialog skips its work once isFinishing is true, which is the usual state here, so
        // the dialog is also cancelled directly.
        cancelDialog();
        if (dlg != null && dlg.isShowing()) {
            dlg.cancel();
        }
        dlg = null;
        // The static listener is cleared only if it still points here, so a screen resumed later
        // keeps its registration.
        if (GetuiPushReceiver.pushReceiveListener == this) {
            GetuiPushReceiver.pushReceiveListener = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean showDialog(String text) {
        if (isFinishing()) {
            LogUtils.i("is finishing, will stop showing alert dialog.");
        } else {
            // The dialog is built once and reused across calls until cancelDialog or onDestroy
            // nulls it.
            if (dlg == null) {
                dlg = CustomProgressDialog.createDialog(this, R.anim.dialog_animation_list);
            }
            if (!dlg.isShowing()) {
                dlg.show();
            }
        }
        return false;
    }

    @Override
    public boolean cancelDialog() {
        if (isFinishing()) {
            LogUtils.i("is finishing, will stop showing alert dialog.");
        } else {
            if (dlg != null && dlg.isShowing()) {
                dlg.cancel();
                // Nulling after cancel makes the next showDialog build a fresh dialog.
                dlg = null;
            }
        }

        return false;
    }

    @Override
    public void chatMessageReceive(ChatMessage message) {
    }

    @Override
    public void pushReceive(Push push) {

    }

    @Override
    public void pushNoticeReceive(Push push) {
    }

    @Override
    public void lessonReviewReceive(LessonReview lessonReview) {
    }
}
