/*
 * Lists the lessons the teacher has taught but not yet signed in for, with a line giving their
 * total. initData sets the title, inflates the page and starts GettingToSignLessonTableListTask.
 * processMessage takes the reply, keeps only lessons with unsigned sessions, adds them to list and
 * sums their counts into n. It then builds or refreshes the grid and fills the instruction text.
 * Tapping a lesson opens the course interaction screen for that lesson's student and order.
 */
package com.box.yyej.teacher.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.base.utils.StringHelper;
import com.box.yyej.data.LessonTable;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.GettingToSignLessonTableListTask;
import com.box.yyej.teacher.ui.adapter.SignInCourseAdapter;
import com.box.yyej.teacher.utils.IntentControl;
import com.lidroid.xutils.view.annotation.ImgViewInject;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.pluck.library.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 需要签到的课程列表
 *
 */
public class SignInCourseActivity extends BaseLayoutActivity {
    @ViewInject(id = R.id.gv_sign_in_course)
    private GridView signInCourseGv;

    /**
     * Created on the first successful reply and holding the same list object, so items appended
     * later appear after notifyDataSetChanged.
     */
    private SignInCourseAdapter SignInCourseAdapter;

    @ViewInject(height = 90, id = R.id.sign_relativeLayout)
    private RelativeLayout sign_relativeLayout;

    @ViewInject(id=R.id.tv_instructions)
    @MarginsInject(left = 22)
    private TextView instructionsTv;

    @ImgViewInject(src = R.drawable.sign_tip_icon2x,id = R.id.iv_icon)
    @MarginsInject(left = 22)
    private ImageView iv_icon;


    //所有对象
    List<LessonTable> list = new ArrayList<>();
    /**
     * Running total of unsigned sessions across the kept lessons; it is added to on each
     * successful reply and never reset.
     */
    int n = 0;

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

        titlebar.setBackBtnState(true);
        titlebar.setTitle(getString(R.string.text_sign_in_course_activity));
        layoutUi();
    }

    private void layoutUi() {
        // The page content is inflated into the base layout first, then the request for lessons to
        // sign is started.
        inflateLayout(0, 0, R.layout.page_sign_in_course);
        GettingToSignLessonTableListTask tableListTask = new GettingToSignLessonTableListTask(handler, null);
        tableListTask.execute();
    }


    @Override
    public void refreshUi() {

    }

    private void initCourseList() {
        // On the first call the adapter is created and attached to the grid; on later calls the
        // existing adapter is only told the list changed.
        if (SignInCourseAdapter == null) {
            SignInCourseAdapter = new SignInCourseAdapter(this, list);
            signInCourseGv.setAdapter(SignInCourseAdapter);
        } else {
            SignInCourseAdapter.notifyDataSetChanged();
        }
    }

    @OnItemClick(R.id.gv_sign_in_course)
    protected void teacherListOnClick(AdapterView<?> parent, View view,
                                      int position, long id) {
        // The position indexes list directly, since the adapter shows that same list in the same
        // order.
        String studentId = list.get(position).getStudent().getID();
        String orderId = list.get(position).getOrder().getID();
        // The interaction screen opens only when both the student id and the order id are present;
        // otherwise the tap does nothing.
        if (studentId != null && orderId != null) {
            startActivity(IntentControl.toCourseInteraction(this, studentId, orderId));
        }


    }


    @Override
    public void processMessage(Message msg) {
        super.processMessage(msg);

        if (msg != null) {
            int what = msg.what;
            Bundle data = msg.getData();
            if (data != null) {
                int status = data.getInt("status");
                switch (what) {
                    case MessageWhats.WHAT_GET_TO_SIGN_LESSON_TABLE_LIST:
                        //数据获取成功
                        if (status == 0) {
                            List<LessonTable> lessonTableList = data.getParcelableArrayList("data");

                            // A null or empty reply changes nothing: the grid is not built and the
                            // instruction text keeps its layout value.
                            if (lessonTableList != null && lessonTableList.size() > 0) {
                                for (LessonTable lessonTable : lessonTableList) {
                                    // Lessons with no unsigned sessions are dropped. For example,
                                    // counts of 2, 0 and 3 keep two lessons and make n 5.
                                    if (lessonTable.getUnSignInCnt() > 0) {
                                        list.add(lessonTable);
                                        n = n + lessonTable.getUnSignInCnt();
                                    }
                                }
                                initCourseList();
                                // The total n is passed with a colour and a size from the sp14
                                // dimension for the {0} slot of the reminder text.
                                instructionsTv.setText(StringHelper.formatStyle(Color.parseColor("#e7524e"), getResources().getDimensionPixelSize(R.dimen.sp14), "根据您的排课表,共有{0}节课已经上完,您还未签到,不要忘记哦!", n));

                            }


                        } else {
                            // A failure with no remark falls back to the generic network-error
                            // message.
                            if (TextUtils.isEmpty(data.getString("remark"))) {
                                ToastUtil.alert(this, getResources().getString(R.string.toast_network_error));
                            } else {
                                ToastUtil.alert(this, data.getString("remark"));
                            }
                        }
                        break;
                    // Any other message code shows its remark, whatever its status.
                    default:
                        ToastUtil.alert(this, data.getString("remark"));
                        break;
                }
            }

        }

    }
}
