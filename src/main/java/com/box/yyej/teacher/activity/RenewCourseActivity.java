/*
 * Declares the renew-course page by binding page_renew_course and injecting its views. The views
 * are a title bar, a save button, a 134-high student row with a 90×90 round avatar, a divider, and
 * the renew course and time labels. Sizes and margins come from the annotations. initView and
 * initData are empty, so the page shows only what the layout itself supplies.
 */
package com.box.yyej.teacher.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.base.activity.BaseActivity;
import com.box.yyej.teacher.R;
import com.box.yyej.ui.RoundImageView;
import com.box.yyej.ui.Titlebar;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.ViewInject;

public class RenewCourseActivity extends BaseActivity {
    @ViewInject(id = R.id.titlebar)
    private Titlebar titlebar;

    @MarginsInject(right = 30)
    @ViewInject(id = R.id.tv_save)
    private TextView saveTv;
    @ViewInject(id = R.id.rl_renew_course)
    private RelativeLayout renewContent;

    @ViewInject(height = 134, id = R.id.rl_stu)
    private RelativeLayout stuRl;
    @MarginsInject(left = 34)
    @ViewInject(width = 90,height = 90, id = R.id.iv_stu_head)
    private RoundImageView stuHeadIv;


    /**
     * A height of 1 makes this view a thin divider.
     */
    @ViewInject(height = 1, id = R.id.line)
    private View line;

    @ViewInject(id = R.id.tv_renew_course)
    private TextView renewCourseTv;
    @ViewInject(id = R.id.tv_renew_time)
    private TextView timeRenewTv;
    @Override
    protected int getLayoutId() {
        return R.layout.page_renew_course;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }


}
