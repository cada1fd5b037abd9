/*
 * Shows one teacher's details in a three-tab pager, reusing the shared base detail screen but
 * hiding its collect, share and bottom bar controls. initData resolves the teacher id from the
 * intent and starts a detail task. Its result returns through the handler to processMessage, which
 * stores the teacher, passes it to the base through setTeacher and only then builds the fragments.
 * Photo and video taps open the media screen with 0 or 1 as its argument.
 */
package com.box.yyej.teacher.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.box.base.activity.BaseTeacherDetailActivity;
import com.box.yyej.sqlite.db.Teacher;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.activity.fragment.StudentReviewFragment;
import com.box.yyej.teacher.activity.fragment.TeachInfoFragment;
import com.box.yyej.teacher.activity.fragment.TeacherDetailFragment;
import com.box.yyej.teacher.task.GettingTeacherDetailTask;
import com.box.yyej.teacher.utils.IntentControl;
import com.box.yyej.ui.adapter.TeacherDetailPagerAdapter;
import com.pluck.library.utils.ToastUtil;

import java.util.ArrayList;

public class TeacherDetailsActivity extends BaseTeacherDetailActivity {
    @Override
    public void initView() {
        super.initView();
        collectionTv.setVisibility(View.GONE);
        bottomLL.setVisibility(View.GONE);
        shareIv.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        // The caller may pass either a teacherId string or a whole Teacher parcel under "teacher";
        // a non-empty id wins, otherwise the id is read from the parcel.
        teacherId = getIntent().getStringExtra("teacherId");
        if (TextUtils.isEmpty(teacherId)) {
            mTeacher = (Teacher) getIntent().getParcelableExtra("teacher");
            teacherId = mTeacher.getID();
        }
        new GettingTeacherDetailTask(handler, teacherId, this).execute();
    }

    /**
     * Must run only after mTeacher has been loaded, because all three fragments get the same
     * Bundle holding that teacher; calling it earlier would give them whatever mTeacher held
     * before the task returned.
     */
    private void initFragment() {
        Fragment teaInfoFragment;
        Fragment teaDetailFragment;
        Fragment studentReviewFragment;

        Bundle args = new Bundle();
        args.putParcelable("teacher", mTeacher);

        teaInfoFragment = new TeachInfoFragment();
        teaInfoFragment.setArguments(args);

        teaDetailFragment = new TeacherDetailFragment();
        teaDetailFragment.setArguments(args);

        studentReviewFragment = new StudentReviewFragment();
        studentReviewFragment.setArguments(args);

        ArrayList<Fragment> data = new ArrayList<Fragment>();
        data.add(teaInfoFragment);
        data.add(teaDetailFragment);
        data.add(studentReviewFragment);

        // Tab titles come from the base class's array_2 and are matched to the three fragments by
        // position, so their order must follow the list above.
        TeacherDetailPagerAdapter pagerAdapter = new TeacherDetailPagerAdapter(getSupportFragmentManager(), data, array_2);
        viewPager.setAdapter(pagerAdapter);

        // Binding the tab layout to the pager keeps tab selection and page swipes in step.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
    }

    /**
     * 点击跳转
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_photo:
                startActivity(IntentControl.toMyMedia(this, 0));
                break;
            case R.id.iv_video_play:
                startActivity(IntentControl.toMyMedia(this, 1));
                break;
            default:
                break;
        }
    }


    @Override
    public void processMessage(Message msg) {
        // The base handling runs first. A status of 0 means success and carries the full Teacher
        // under "data"; any other status only shows the server's remark.
        super.processMessage(msg);
        if (msg != null) {
            Bundle bundle = msg.getData();
            if (bundle != null) {
                String remark = bundle.getString("remark");
                int status = bundle.getInt("status");
                if (status == 0) {
                    mTeacher = (Teacher) bundle.getParcelable("data");
                    setTeacher(mTeacher);
                    initFragment();
                } else {
                    ToastUtil.alert(this, remark);
                }
            }
        }
    }
}
