/*
 * Overlay with a background image and one button. Any tap on the overlay or on the button removes
 * it from a FrameLayout parent. The button also opens BaseInfoActivity first.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.box.yyej.teacher.R;
import com.box.yyej.teacher.activity.BaseInfoActivity;
import com.lidroid.xutils.ViewUtils;
import com.pluck.library.utils.ViewTransformUtil;

public class HomeGuideView extends RelativeLayout implements View.OnClickListener {
    public HomeGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.panel_home_guide, this);
        ViewUtils.inject(rootView);
        Button perfectPersonalInfoBtn = (Button) findViewById(R.id.btn_perfect_personal_info);
        ((LayoutParams) perfectPersonalInfoBtn.getLayoutParams()).bottomMargin= ViewTransformUtil.layoutHeigt(context,284);
        perfectPersonalInfoBtn.setOnClickListener(this);
        // The whole overlay is clickable too, so a tap anywhere dismisses it.
        setOnClickListener(this);
        setBackgroundDrawable(ViewTransformUtil.getTransformDrawable(context, R.drawable.guide_no_course));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_perfect_personal_info) {
            Intent intent = new Intent(getContext(), BaseInfoActivity.class);
            getContext().startActivity(intent);
        }
        // Removal runs for both the button and the background. With any parent other than a
        // FrameLayout the overlay stays.
        ViewParent viewParent = getParent();
        if (viewParent instanceof FrameLayout) {
            ((FrameLayout) viewParent).removeView(this);
        }
    }
}
