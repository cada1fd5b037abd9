/*
 * Content view for the invite info dialog: a title, description text and a close icon. A tap on
 * the close icon calls the OnInviteInfoDissmiss listener passed to the constructor.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.yyej.teacher.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ImgViewInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 邀请老师查看邀请内容
 */
public class InviteInfoItem extends RelativeLayout implements View.OnClickListener {

    //标题
    @ViewInject(height = 100, id = R.id.tv_title)
    private TextView titleTv;
    //邀请信息
    @PaddingInject(left = 30, top = 30, right = 30, bottom = 40)
    @ViewInject(id = R.id.text_description)
    private TextView descriptionTv;
    //关闭
    @ImgViewInject(src = R.drawable.btn_pop_close, id = R.id.iv_cancel)
    @PaddingInject(right = 20)
    private ImageView cancelIv;

    public InviteInfoItem(Context context, AttributeSet attrs, OnInviteInfoDissmiss listener) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.dialog_invite_info, this);
        // The listener is stored before injection. A null listener leaves the close icon doing
        // nothing.
        this.listener = listener;
        // inject(this) fills the three fields and applies the title height, the paddings and the
        // close image.
        ViewUtils.inject(this);
        // Only the close icon gets a click handler. Taps on the title or description do nothing
        // here.
        cancelIv.setOnClickListener(this);
    }


    private OnInviteInfoDissmiss listener;

    /**
     * Implemented by the owner, such as InviteInfoDialog, to close when asked.
     */
    public interface OnInviteInfoDissmiss {
        void onInviteInfoDissmiss();
    }


    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onInviteInfoDissmiss();
        }
    }
}
