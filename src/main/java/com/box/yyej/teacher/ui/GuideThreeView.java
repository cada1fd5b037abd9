/*
 * Shows the third and last guide page with two buttons, skip and confirm. Both open
 * FindStudentActivity, then ask MyActivityManager to finish the other activities, keeping
 * FindStudentActivity.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.box.yyej.teacher.R;
import com.box.yyej.teacher.activity.FindStudentActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ImgViewInject;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.MyActivityManager;
import com.pluck.library.utils.ViewTransformUtil;

public class GuideThreeView extends RelativeLayout {
    @ImgViewInject(id = R.id.iv_break, src = R.drawable.teacher_guide_btn_skip)
    @MarginsInject(right = 46, top = 46)
    private ImageView breakIv;
    @ImgViewInject(id = R.id.iv_sure, src = R.drawable.teacher_guide_btn_ok)
    @MarginsInject(top = 450)
    private ImageView sureIv;

    public GuideThreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.panel_guide_three, this);
        // Injection fills both image fields with their images and margins, and binds onBreakClick
        // to both ids.
        ViewUtils.inject(rootView);
        setBackgroundDrawable(ViewTransformUtil.getTransformDrawable(context, R.drawable.teacher_guide_3));
    }

    /**
     * Skip and confirm share this handler, so either one leaves the guide the same way.
     */
    @OnClick({R.id.iv_break, R.id.iv_sure})
    public void onBreakClick(View view) {
        Intent intent = new Intent(getContext(), FindStudentActivity.class);
        getContext().startActivity(intent);
        MyActivityManager.getAppManager().finishAllActivityExceptOne(FindStudentActivity.class);
    }
}
