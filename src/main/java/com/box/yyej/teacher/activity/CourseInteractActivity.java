/*
 * Shows a teacher one order's lesson schedule with the student's details, and handles signing in
 * to lessons. onCreate, onRestart and refreshUi each start a GettingLessonTableTask for the order
 * id from the intent. Replies from that task and from the other tasks return through
 * processMessage, keyed by msg.what, with "status" and "remark" in the bundle. A successful table
 * reply inflates the panel, starts a GettingOrderDetailTask whose reply fills order, and fills the
 * header and the list. The adapter triggers sign-in through onChangeLessonStatusListener, and the
 * SigningLessonTask reply greys out the clicked view.
 */
package com.box.yyej.teacher.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pluck.library.utils.TimeUtil;
import com.pluck.library.utils.ToastUtil;
import com.pluck.library.utils.ViewTransformUtil;
import com.box.yyej.data.Lesson;
import com.box.yyej.data.LessonTable;
import com.box.yyej.data.Order;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.TeacherApplication;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.CourseManager;
import com.box.yyej.teacher.task.GettingLessonTableTask;
import com.box.yyej.teacher.task.GettingOrderDetailTask;
import com.box.yyej.teacher.task.SigningLessonTask;
import com.box.yyej.teacher.ui.CourseDetailItem;
import com.box.yyej.teacher.ui.adapter.CourseDetailAdapter;
import com.box.yyej.ui.RoundImageView;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CourseInteractActivity extends BaseLayoutActivity implements
        CourseDetailItem.OnChangeLessonStatusListener {
    private String lessonId;
    private String orderId;
    /**
     * Handed to the adapter when it is first built, then cleared and refilled in place, so the
     * same list instance stays with the adapter across reloads.
     */
    private List<Lesson> lessonData = new ArrayList<Lesson>();
    private LessonTable lessonTable;
    private CourseDetailAdapter courseAdapter;
    private GettingLessonTableTask lessonTableTask;
    /**
     * Stays null until an order-detail reply succeeds. Both the arrange button and sign-in check
     * it first.
     */
    private Order order;
    /**
     * Total lesson count of the order, taken from the lesson table. It is shown beside the
     * arranged count and passed to the adapter.
     */
    private int lessonCount;
    @ViewInject(id = R.id.tv_arranged_course)
    private TextView arrangedCourseTv;
    @ViewInject(id = R.id.tv_total_course)
    private TextView totalLengthTv;
    @ViewInject(id = R.id.tv_service_type)
    private TextView serviceTypeTv;
    @ViewInject(id = R.id.tv_address)
    private TextView addressTv;
    @ViewInject(id = R.id.tv_teach_type)
    private TextView teachTypeTv;

    @MarginsInject(right = 30)
    @ViewInject(width = 382, height = 78, id = R.id.bt_go_arrange)
    private Button bt_go_arrange;

    @PaddingInject(left = 34)
    @ViewInject(height = 56, id = R.id.ll_notify)
    private LinearLayout ll_notify;

    @MarginsInject(left = 18)
    @ViewInject(height = 110, width = 115, id = R.id.rl_student_head)
    private RelativeLayout rl_stu_head;

    @ViewInject(height = 124, id = R.id.rl_bottom)
    private RelativeLayout rl_bottom;

    @ViewInject(height = 90, width = 90, id = R.id.iv_student_head)
    private RoundImageView iv_student_head;

    @ViewInject(id = R.id.tv_name)
    private TextView tv_name;

    @PaddingInject(left = 5, right = 5)
    @ViewInject(height = 68, id = R.id.tv_contact_stu)
    private TextView tv_contact_stu;

    @PaddingInject(left = 34)
    @ViewInject(id = R.id.rl_course_length)
    private RelativeLayout rl_course_length;

    @MarginsInject(left = 5)
    @ViewInject(height = 34, width = 34, id = R.id.tv_stu_question)
    private TextView tv_stu_question;

    @ViewInject(height = 18, id = R.id.line2)
    private View line2;

    @PaddingInject(bottom = 30, top = 30)
    @ViewInject(id = R.id.rl_stu_msg)
    private RelativeLayout rl_stu_msg;

    @ViewInject(height = 1, id = R.id.line1)
    private View line1;

    @ViewInject(id = R.id.lv_stu_courses)
    private ListView lv_stu_courses;// 学生课程列表

    @ViewInject(height = 1, id = R.id.line3)
    private View line3;

    @ViewInject(height = 1, id = R.id.line_bottom)
    private View line_bottom;

    /**
     * The view the teacher last tapped to sign in. The signing reply restyles it.
     */
    private TextView signTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titlebar.setTitle(R.string.text_course_interact);
        titlebar.setBackBtnState(true);

        lessonId = getIntent().getStringExtra("lesson_id");
        orderId = getIntent().getStringExtra("orderId");
        lessonTableTask = new GettingLessonTableTask(this.handler, orderId,
                this);
        lessonTableTask.execute();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        lessonTableTask = new GettingLessonTableTask(this.handler, orderId,
                this);
        lessonTableTask.execute();
    }

    @OnClick({R.id.bt_go_arrange})
    protected void arrangeOnClick(View v) {
        // Taps are ignored until the order detail has arrived.
        if (order != null) {
            Intent intent = new Intent(this, CourseListActivity.class);
            intent.putExtra("order", order);
            startActivity(intent);
        }
    }

    @OnItemClick({R.id.lv_stu_courses})
    protected void courseItemOnclick(AdapterView<?> parent, View v,
                                     int position, long id) {

    }

    @OnClick({R.id.tv_contact_stu})
    protected void contactStuOnClick(View v) {
        // ACTION_DIAL only opens the dialer with the number filled in and places no call. The
        // number comes from the student in the loaded lesson table.
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:"
                        + lessonTable.getStudent().getPhone()));
        startActivity(intent);
    }


    private void initStuMessage() {
        lessonCount = lessonTable.getLessonCount();

        Drawable phone = ViewTransformUtil.getTransformDrawable(this,
                R.drawable.course_icon_call);
        tv_contact_stu.setCompoundDrawables(phone, null, null, null);

        if (lessonTable != null) {

            tv_name.setText(lessonTable.getStudent().getName());

            TeacherApplication.getBitmapUtils(R.drawable.avatar_default).display(
                    iv_student_head, lessonTable.getStudent().getHead().getUrl());
        }

        tv_stu_question.setVisibility(View.GONE);

        Order order = lessonTable.getOrder();

        if (null != order) {

            if (order.getServiceType() != null) {
                // 1: teacher visits the student
                if (order.getServiceType().getType() == 1) {
                    serviceTypeTv.setText(R.string.text_tea_visit);
                } else {
                    serviceTypeTv.setText(R.string.text_stu_visit);
                }
            }

            if (null != order.getLessonType()) {
                // Lesson type 0 selects the first teaching-method text, and any other value
                // selects the second.
                if (order.getLessonType().getType() == 0) {
                    teachTypeTv.setText(R.string.text_method_one);
                } else {
                    teachTypeTv.setText(R.string.text_method_two);
                }
            }

            // The location icon is attached only when an address string exists. Otherwise the text
            // is blanked.
            if (null != order.getAddress()
                    && null != order.getAddress().getAddress()) {
                addressTv.setText(order.getAddress().getAddress());
                Drawable drawable = ViewTransformUtil.getTransformDrawable(
                        context, R.drawable.icon_location_s);
                addressTv.setCompoundDrawables(drawable, null, null, null);
            } else {
                addressTv.setText("");
            }
        }

        // Arranged shows only lessons that have a start time, while total shows the order's lesson
        // count. For example, 4 scheduled out of 10 gives 4 and 10 in the two format strings.
        arrangedCourseTv.setText(String.format(getResources().getString(
                R.string.text_arranged_course), lessonData.size()));

        totalLengthTv.setText(String.format(getResources().getString(
                R.string.text_total_course), lessonCount));
    }

    private void initCourseList() {
        // The first load creates the adapter and registers this activity as its sign-in listener.
        // Later loads only notify, because lessonData is the same list refilled.
        if (null == courseAdapter) {
            courseAdapter = new CourseDetailAdapter(this, lessonData,
                    lessonCount);
            lv_stu_courses.setAdapter(courseAdapter);
            courseAdapter.setChangeLessonStatusListener(this);
        } else {
            courseAdapter.notifyDataSetChanged();
        }
    }

    private void responseGetLessonTable(int status, LessonTable data,
                                        String remark) {
        // Cleared on every reply, before the status check, so lessons from an earlier load never
        // mix with the new ones.
        lessonData.clear();
        if (status == 0) {
            if (null != data) {
                // Order detail is requested only after a successful table load. Its reply arrives
                // separately, so order may still be null while the list is already shown.
                inflateLayout(0, 0, R.layout.panel_course_interact);
                GettingOrderDetailTask orderTask = new GettingOrderDetailTask(
                        handler, orderId, this);
                orderTask.execute();
                // Only lessons with a start time are kept. For example, if 3 of 5 lessons are
                // scheduled, the list shows 3 rows.
                for (Lesson lesson : data.getLessons()) {
                    if (null != lesson.getStartTime()) {
                        lessonData.add(lesson);
                    }
                }
                initStuMessage();
                initCourseList();
            } else {
                inflateNoContextLayout(R.string.text_no_content);
            }
        } else {
            // A missing remark falls back to the network-error text, which is used for both the
            // error layout and the toast.
            if (remark == null) {
                remark = getResources().getString(R.string.toast_network_error);
            }
            inflateNetErrorLayout(remark);
            ToastUtil.alert(this, remark);
        }
    }

    @Override
    public void processMessage(Message msg) {
        super.processMessage(msg);
        if (msg != null) {

            Bundle bundle = msg.getData();
            if (bundle == null) {
                return;
            }
            // Bundle.getInt returns 0 when the key is absent, and 0 is read as success. The remark
            // may be null.
            int status = bundle.getInt("status");
            String remark = bundle.getString("remark");
            switch (msg.what) {
                // 课表结果
                case MessageWhats.WHAT_GETTING_LESSON_TABLE:
                    CourseManager courseManager = CourseManager.getInstance();
                    // The table is read from CourseManager by order id rather than from the
                    // message bundle.
                    lessonTable = courseManager.getLessonTable(orderId);
                    responseGetLessonTable(status, lessonTable, remark);
                    break;
                // 订单详情结果
                case MessageWhats.WHAT_GETTING_ORDER_DETAIL:
                    if (status == 0) {
                        order = bundle.getParcelable("data");
                    } else {
                        ToastUtil.alert(this, remark);
                    }
                    break;
                case MessageWhats.WHAT_SIGNING_LESSON:
                    // 签到结果
                    if (status == 0) {
                        ToastUtil.alert(this,
                                getResources().getString(R.string.toast_sign_success));
                        // After a successful sign-in the tapped view turns dark and stops taking
                        // clicks, so the same row cannot be signed in twice.
                        signTv.setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.shape_take_course_dark));
                        signTv.setClickable(false);
                    } else {
                        ToastUtil.alert(this, bundle.getString("remark"));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onChangeLessonStatusListener(View v, Lesson lesson) {
        // Stored before any check so the signing reply can restyle this view later.
        signTv = (TextView) v;
        if (order == null) {
            ToastUtil.alert(this,
                    getResources().getString(R.string.toast_net_error));
        } else {

            // The task is built here, but it runs only if the lesson's start day has been reached.
            SigningLessonTask signTask = new SigningLessonTask(this.handler,
                    order.getID(), lesson.getID(), this);

            if (lesson != null) {
                // Formatting to yyyy-MM-dd and parsing back cuts the start time to midnight. A
                // lesson at 18:00 can therefore be signed from 00:00 that day, and earlier days
                // are refused.
                Date startDate = TimeUtil.parseDate(TimeUtil.formatDate(
                        lesson.getStartTime(), "yyyy-MM-dd"), "yyyy-MM-dd");
                if (new Date().getTime() >= startDate.getTime()) {
                    signTask.execute();
                } else {
                    ToastUtil.alert(
                            this,
                            getResources().getString(
                                    R.string.toast_sign_time_except));
                }
            }
        }
    }

    @Override
    public void refreshUi() {
        GettingLessonTableTask lessonTableTask = new GettingLessonTableTask(this.handler,
                orderId, this);
        lessonTableTask.execute();
    }

}
