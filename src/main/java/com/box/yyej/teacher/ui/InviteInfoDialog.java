/*
 * Title-less dialog whose content is an InviteInfoItem. The item's close tap calls back here to
 * dismiss.
 */
package com.box.yyej.teacher.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * 邀请信息提示框
 */
public class InviteInfoDialog extends Dialog implements InviteInfoItem.OnInviteInfoDissmiss{

    public InviteInfoDialog(Context context) {
        super(context);
        // Android requires requestWindowFeature before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        InviteInfoItem item = new InviteInfoItem(context, null, this);
        setContentView(item);
    }

    @Override
    public void onInviteInfoDissmiss() {
        dismiss();
    }
}
