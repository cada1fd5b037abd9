/*
 * Lists the courses that still have lessons waiting for the teacher's sign-in, in a grid below an
 * instruction line. The first lazy load requests the lesson tables. processMessage keeps only
 * tables with unsigned lessons and sums their counts into the instruction text, and initCourseList
 * switches between the grid and the empty message. Tapping a course opens its interaction screen
 * for that student and order.
 */
package com.box.yyej.teacher.activity.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.box.base.activity.BaseFragment;
import com.box.base.utils.StringHelper;
import com.box.yyej.data.LessonTable;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.GettingToSignLessonTableListTask;
import com.box.yyej.teacher.ui.adapter.SignInCourseAdapter;
import com.box.yyej.teacher.utils.IntentControl;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.pluck.library.utils.ToastUtil;
import com.pluck.library.utils.ViewTransformUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：待签到
 */
public class WaitSignFragment extends BaseFragment {

    @ViewInject(id = R.id.tv_instructions)
    @MarginsInject(top = 10, left = 22, bottom = 10)
    private TextView instructionsTv;
    @ViewInject(id = R.id.gv_sign_in_course)
    private GridView signInCourseGv;
    @ViewInject(id = R.id.tv_no_content)
    @MarginsInject(top = 80)
    private TextView noContentTv;

    private SignInCourseAdapter SignInCourseAdapter;

    /**
     * The adapter wraps this same list object, so the list is cleared and refilled in place.
     * Assigning a new list would leave the grid showing the old one.
     */
    private ArrayList<LessonTable> list = new ArrayList<LessonTable>();

    @Override
    protected int getLayoutId() {

        return R.layout.fragment_wait_sign;
    }

    @Override
    public void initView() {

        instructionsTv.setCompoundDrawablesWithIntrinsicBounds(ViewTransformUtil.getTransformDrawable(getActivity(), R.drawable.sign_tip_icon2x), null, null, null);
        instructionsTv.setCompoundDrawablePadding(ViewTransformUtil.layoutWidth(getActivity(), 22));
        noContentTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.zige_icon_empty,
                0, 0);
        noContentTv.setCompoundDrawablePadding(ViewTransformUtil.layoutWidth(getActivity(), 5));
    }

    @Override
    public void initData() {
    }
    
    @Override
    protected void lazyLoad() {

        // The lesson tables are requested only here; initData does nothing.
        new GettingToSignLessonTableListTask(handler, null).execute();
    }

    private void initCourseList() {

        // The adapter is created on the first call; later calls only notify it.
        if (SignInCourseAdapter == null) {
            SignInCourseAdapter = new SignInCourseAdapter(getActivity(), list);
            signInCourseGv.setAdapter(SignInCourseAdapter);
        } else {
            SignInCourseAdapter.notifyDataSetChanged();
        }
        // An empty list shows the no-content text instead of the grid.
        if (list != null && !list.isEmpty()) {
            signInCourseGv.setVisibility(View.VISIBLE);
            noContentTv.setVisibility(View.GONE);
        } else {
            signInCourseGv.setVisibility(View.GONE);
            noContentTv.setVisibility(View.VISIBLE);
        }
    }

    @OnItemClick(R.id.gv_sign_in_course)
    protected void teacherListOnClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes list directly, which matches the grid because the adapter is built over
        // the same list.
        String studentId = list.get(position).getStudent().getID();
        String orderId = list.get(position).getOrder().getID();
        if(studentId != null && orderId != null){
            startActivity(IntentControl.toCourseInteraction(getActivity(), studentId, orderId));
        }
    }

    @Override
    public void processMessage(Message msg) {

        super.processMessage(msg);
        if (msg == null) {
            return;
        }
        int what = msg.what;
        Bundle bundle = msg.getData();
        if (bundle == null) {
            return;
        }
        int status = bundle.getInt("status");
        switch (what) {
        case MessageWhats.WHAT_GET_TO_SIGN_LESSON_TABLE_LIST:
            // The list is cleared and redrawn before the status check, so a failed or empty reply
            // leaves the empty state showing.
            list.clear();
            initCourseList();
            if (status == 0) {
                List<LessonTable> lessonTableList = bundle.getParcelableArrayList("data");
                int cnt = 0;
                if (lessonTableList != null && lessonTableList.size() > 0) {
                    for (LessonTable lessonTable : lessonTableList) {
                        // Example: tables with 2, 0 and 3 unsigned lessons keep two entries, and
                        // cnt becomes 5.
                        if (lessonTable.getUnSignInCnt() > 0) {
                            list.add(lessonTable);
                            cnt = cnt + lessonTable.getUnSignInCnt();
                        }
                    }
                    initCourseList();
                    // cnt is passed for the {0} placeholder, styled with the given color and text
                    // size.
                    instructionsTv
                            .setText(StringHelper
                                    .formatStyle(
                                            Color.parseColor("#e7524e"),
                                            getResources().getDimensionPixelSize(R.dimen.sp14),
                                            "根据您的排课表,共有{0}节课已经上完,您还未签到,不要忘记哦!",
                                            new Object[]{cnt}));
                }
            } else {
                // An empty remark falls back to the network error text.
                if (TextUtils.isEmpty(bundle.getString("remark"))) {
                    ToastUtil.alert(getActivity(),
                            getResources().getString(R.string.toast_network_error));
                } else {
                    ToastUtil.alert(getActivity(), bundle.getString("remark"));
                }
            }
            break;
        default:
            // Any other message type just shows its remark.
            ToastUtil.alert(getActivity(), bundle.getString("remark"));
        }
    }
}
