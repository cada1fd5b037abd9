/*
 * Shows the second full-screen guide page with a skip button. Skipping opens FindStudentActivity,
 * then asks MyActivityManager to finish the other activities, passing FindStudentActivity as the
 * one to keep.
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

public class GuideTwoView extends RelativeLayout {
    //跳过
    @ImgViewInject(id = R.id.iv_break, src = R.drawable.teacher_guide_btn_skip)
    @MarginsInject(right = 46, top = 46)
    private ImageView breakIv;

    public GuideTwoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.panel_guide_two, this);
        // Inject fills breakIv, applies its image and its margins of 46 design units, and binds
        // onBreakClick through @OnClick.
        ViewUtils.inject(rootView);
        // The page background is the second guide image, scaled by ViewTransformUtil.
        setBackgroundDrawable(ViewTransformUtil.getTransformDrawable(context, R.drawable.teacher_guide_2));
    }

    @OnClick(R.id.iv_break)
    public void onBreakClick(View view){
        Intent intent = new Intent(getContext(), FindStudentActivity.class);
        getContext().startActivity(intent);
        // Called after startActivity, with FindStudentActivity named as the class to keep.
        MyActivityManager.getAppManager().finishAllActivityExceptOne(FindStudentActivity.class);
    }
}
