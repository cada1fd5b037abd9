/*
 * A dialog without a title that shows an invite code and prepares share content for it. The
 * constructor stores the code, builds a ShareInviteCodeItem with this dialog as its listener, and
 * sets it as the content. It then starts a GettingConfigTask for "invite_share_teacher" that
 * replies through a MyHandler bound to this dialog. processMessage unpacks status, remark and the
 * Config from the bundle; for the config reply it writes the invite text into the item and fills
 * its ShareItem with the code and config. Close type 0 from the item dismisses the dialog.
 */
package com.box.yyej.teacher.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.Window;

import com.box.base.message.MessageProcessor;
import com.box.base.message.MyHandler;
import com.box.yyej.data.Config;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.GettingConfigTask;
import com.box.yyej.teacher.utils.ShareUtil;
import com.box.yyej.ui.ShareInviteCodeItem;
import com.box.yyej.ui.ShareItem;
import com.pluck.library.utils.ToastUtil;

public class ShareInviteDialog extends Dialog implements
        ShareInviteCodeItem.OnInviteCodeShareListener, MessageProcessor {
    private MyHandler handler = new MyHandler(this);
    private ShareInviteCodeItem item;
    private String inviteCode;

    public ShareInviteDialog(Context context, String inviteCode) {
        super(context);

        this.inviteCode = inviteCode;
        // Window features have to be requested before setContentView, or Android throws an
        // exception.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        item = new ShareInviteCodeItem(context, null, this);
        // The item exists by now, so the code reaches the view at once; the null check lets this
        // setter run before the item is built.
        setInviteCode(inviteCode);
        this.setContentView(item);

        initShareItem(item);
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
        if (item != null) {
            item.setInviteCode(inviteCode);
        }
    }

    /**
     * Asynchronous; the config arrives later in processMessage under WHAT_GET_CONFIG.
     */
    private void initShareItem(ShareInviteCodeItem item) {
        new GettingConfigTask(handler, "invite_share_teacher", null).execute();
    }

    @Override
    public void onInviteCodeShareListener(int type) {
        // Only type 0 is handled; any other type is ignored.
        switch (type) {
            // 关闭
            case 0:
                this.dismiss();
                break;
        }
    }

    /**
     * A non-zero status only shows the remark as a toast; the method still goes on to read config.
     */
    private void responseGettingConfig(Config config, int status, String remark) {
        if (status != 0) {
            ToastUtil.alert(getContext(), remark);
        }

        ShareItem shareItem = item.getShareItem();
        item.setInviteContent(config.getInviteIntroduction());
        ShareUtil.setInviteCodeShareContent(getContext(), shareItem, inviteCode, config);
    }

    @Override
    public void processMessage(Message msg) {
        // Messages with no data bundle are dropped, and any what other than WHAT_GET_CONFIG falls
        // through the switch.
        if(msg==null)return;
        Bundle bundle = msg.getData();
        if(bundle==null)return;

        int status = bundle.getInt("status");
        String remark = bundle.getString("remark");

        switch (msg.what) {
            // 获取配置
            case MessageWhats.WHAT_GET_CONFIG:
                responseGettingConfig((Config) bundle.getParcelable("data"), status, remark);
                break;
        }
    }
}
