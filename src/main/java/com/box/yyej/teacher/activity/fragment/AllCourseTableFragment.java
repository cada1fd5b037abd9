/*
 * Shows booked lessons from 180 days before to 180 days after today in a list that pages both
 * ways. A pull at the top asks for lessons before the first row and a pull at the bottom asks for
 * those after the last, each passing the edge row's ID. Every successful page is inserted into
 * both the adapter and richLessons at the same end, and searchSubject rebuilds the adapter from
 * richLessons by subject name. Sign and not-sign clicks from list rows start tasks whose results,
 * like the page results, come back through processMessage and update the lesson saved in
 * richLesson. A closable tip follows the process-wide ConstantsConfig.showRefreshTip flag.
 */
package com.box.yyej.teacher.activity.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.base.activity.BaseFragment;
import com.box.yyej.config.ConstantsConfig;
import com.box.yyej.data.RichLesson;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.GettingAllTableListTask;
import com.box.yyej.teacher.task.NotSignInTask;
import com.box.yyej.teacher.task.SigningLessonTask;
import com.box.yyej.teacher.ui.TargetTreeItem;
import com.box.yyej.teacher.ui.adapter.AllTableAdapter;
import com.box.yyej.teacher.utils.IntentControl;
import com.box.yyej.ui.ConfirmDialog;
import com.box.yyej.ui.RefreshRecyclerView;
import com.box.yyej.ui.swipyrefreshlayout.SwipyRefreshLayout;
import com.box.yyej.ui.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.TimeUtil;
import com.pluck.library.utils.ToastUtil;
import com.pluck.library.utils.ViewTransformUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AllCourseTableFragment extends BaseFragment implements TargetTreeItem.OnSignClickListener, SwipyRefreshLayout.OnRefreshListener {

    private RefreshRecyclerView        lv;
    private RelativeLayout             tipRl;
    private TextView                   tipTv;
    private ImageView                  deleteTipIv;

    /**
     * Every loaded row, kept in the same order as the adapter. searchSubject filters this list, so
     * it has to be cleared and filled in step with the adapter.
     */
    private List<RichLesson> richLessons = new ArrayList<>();

    private AllTableAdapter   mAdapter;
    /**
     * 0 appends at the end (bottom pull or first load), 1 inserts at the start (top pull). It is
     * read again when the page arrives, so it must still hold the value of the request that
     * produced that page.
     */
    private int                  pageDirection = 0;
    /**
     * Lesson from the most recent sign click; the sign and not-sign responses change its status,
     * so they apply to whichever row was clicked last.
     */
    private RichLesson           richLesson;
    private TargetTreeItem item;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_table;
    }

    @Override
    public void initView() {
        lv = (RefreshRecyclerView) rootView.findViewById(R.id.lv);
        lv.setDirection(SwipyRefreshLayoutDirection.BOTH);
        lv.setOnRefreshListener(this);
        lv.setText(R.string.toast_no_such_subject);
        lv.setHasFixedSize(true);
        lv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new AllTableAdapter(new ArrayList<RichLesson>(), getActivity(), this);
        lv.setAdapter(mAdapter);

        tipRl = (RelativeLayout) rootView.findViewById(R.id.rl_tip);
        tipTv = (TextView) rootView.findViewById(R.id.tv_tip);
        deleteTipIv = (ImageView) rootView.findViewById(R.id.iv_delete_tip);
        tipTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_tip_warning, 0, 0, 0);
        // Padding and the drawable gap are scaled from fixed design values through
        // ViewTransformUtil.
        tipTv.setPadding(ViewTransformUtil.layoutWidth(getActivity(), 22), ViewTransformUtil.layoutHeigt(getActivity(), 5), 0, ViewTransformUtil.layoutHeigt(getActivity(), 5));
        tipTv.setCompoundDrawablePadding(ViewTransformUtil.layoutWidth(getActivity(), 22));
        deleteTipIv.setImageDrawable(getResources().getDrawable(R.drawable.home_guide_btn_close));
        deleteTipIv.setPadding(0, 0, ViewTransformUtil.layoutWidth(getActivity(), 22), 0);

    }

    @Override
    public void initData() {
        // The flag is static, so closing the tip here or pulling at the top keeps it hidden for
        // later instances too.
        tipRl.setVisibility(ConstantsConfig.showRefreshTip ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.iv_delete_tip)
    private void onDeleteTipClick(View view) {
        ConstantsConfig.showRefreshTip = false;
        tipRl.setVisibility(View.GONE);
    }

    /**
     * 获取所有预约课程的返回
     *
     * @param data
     * @param status
     * @param remark
     */
    private void responseGetMyLessonTableList(List<RichLesson> data, int status, String remark) {
        if (status != 0) {
            ToastUtil.alert(getActivity(), remark);
        } else {//请求成功
            if (data == null || data.isEmpty()) {
                ToastUtil.alert(getActivity(), R.string.tip_not_more_data);
            } else {
                // Example: with 10 rows and a 5 row bottom page, the new rows take positions 10 to
                // 14 and the list scrolls to 10, the first new row; with a 5 row top page they
                // take 0 to 4 and it scrolls to 4, the last new row.
                int oldCount = mAdapter.getItemCount();
                mAdapter.addList((ArrayList) data, pageDirection == 0 ? mAdapter.getItemCount() : 0);
                if (pageDirection == 0) {
                    if (mAdapter.getItemCount() != 0)
                        lv.scrollToPosition(oldCount);
                } else {
                    if (mAdapter.getItemCount() != 0)
                        lv.scrollToPosition(data.size() - 1);
                }
            }
            // Only a successful response updates the empty view; a failed one leaves it as it was.
            lv.setNoContentVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 搜索科目的事件
     *
     * @param subject
     */
    public void searchSubject(String subject) {
        // An empty or null subject restores every loaded row. Rows whose subject or subject name
        // is null are left out in both cases, and the match is a case-sensitive substring test.
        mAdapter.clearData();
        if(richLessons==null||richLessons.isEmpty()){
            lv.notifyDataSetChanged();
        } else {
            for(RichLesson richLesson:richLessons){
                if(richLesson!=null&&richLesson.getSubject()!=null&&richLesson.getSubject().getName()!=null){
                    if(TextUtils.isEmpty(subject)){
                        mAdapter.add(richLesson);
                    }else if(richLesson.getSubject().getName().contains(subject)){
                        mAdapter.add(richLesson);
                    }
                }
            }
        }
    }

    private void responseNotSignLesson(int status, String remark) {
        if (status != 0) {
            ToastUtil.alert(getActivity(), remark);
        } else {
            // Status 1 marks the lesson as not signed; the dialog then offers to open the course
            // arrangement list for the same lesson's order and target.
            richLesson.setStatus((byte) 1);
            mAdapter.notifyDataSetChanged();

            ConfirmDialog.Builder builder = new ConfirmDialog.Builder(getActivity());
            builder.setTitle(R.string.text_tv_prompt)
                    .setMessage(R.string.text_tv_set_lesson_time);
            builder.setPositiveButton(R.string.text_sure,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(IntentControl.toArrageCourseList(getActivity(), richLesson.getOrder(), richLesson.getTarget().getID(), richLesson.getTarget().getHeadUrl()));
                            dialog.dismiss();
                        }
                    });

            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        }

    }

    @Override
    public void processMessage(Message msg) {
        super.processMessage(msg);
        // Every message stops the refresh spinner, including those from the sign tasks.
        lv.setRefreshing(false);
        if (msg != null) {
            Bundle data = msg.getData();
            if (data != null) {
                String remark = data.getString("remark");
                int status = data.getInt("status");
                switch (msg.what) {
                    case MessageWhats.WHAT_GETTING_MY_LESSON_TABLE_LIST://获取所有预约课程的返回
                        // Each successful page is added to richLessons in the same position as
                        // in the adapter, so searchSubject filters every loaded row.
                        List<RichLesson> page = (List<RichLesson>) data.getSerializable("data");
                        // A failed or null page changes neither list.
                        if (status == 0 && page != null)
                            richLessons.addAll(pageDirection == 0 ? richLessons.size() : 0, page);
                        responseGetMyLessonTableList(page, status, remark);
                        break;
                    case MessageWhats.WHAT_SIGNING_LESSON://确认签到的返回
                        if (status != 0) {
                            ToastUtil.alert(getActivity(), remark);
                        } else {
                            ToastUtil.alert(getActivity(), R.string.toast_sign_success);
                            // Status 2 marks the lesson as signed; the adapter then redraws all
                            // rows.
                            richLesson.setStatus((byte) 2);
                            mAdapter.notifyDataSetChanged();
                        }

                        break;
                    case MessageWhats.WHAT_NOT_SIGNIN://不签到的返回
                        responseNotSignLesson(status, remark);

                        break;
                }
            }
        }
    }

    @Override
    public void onSignClickListener(RichLesson lesson, TargetTreeItem item, byte status) {
        this.item = item;
        richLesson = lesson;
        // Status 0 signs and 1 declines signing; any other value skips the server and opens the
        // arrangement list directly.
        if (status == 0) {//签到
            new SigningLessonTask(handler, lesson.getOrder(), lesson.getID(), this).execute();
        } else if (status == 1) {//不签到
            new NotSignInTask(handler, lesson.getOrder(), lesson.getID(), this).execute();
        } else {//去安排课时
            startActivity(IntentControl.toArrageCourseList(getActivity(), lesson.getOrder(), lesson.getTarget().getID(), lesson.getTarget().getHeadUrl()));
        }
    }

    @Override
    protected void lazyLoad() {
        // Clearing both lists keeps them aligned before the first page arrives; this load passes
        // an empty ID and direction 0, so its page is appended.
        mAdapter.clearData();
        richLessons.clear();
        new GettingAllTableListTask(handler, TimeUtil.getNextDate(new Date(), -180), TimeUtil.getNextDate(new Date(), 180), 0, 0, "", this).execute();
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only TOP selects insertion at the start; BOTTOM and any other direction append.
        pageDirection = direction == SwipyRefreshLayoutDirection.TOP ? 1 : 0;
        String id = "";
        // With an empty list the ID stays empty, which gives the same request that lazyLoad makes.
        if (direction == SwipyRefreshLayoutDirection.TOP && !mAdapter.isEmpty()) {
            id = mAdapter.getItem(0).getID();
            // A top pull also switches the tip off for the rest of the process, the same as
            // closing it.
            if (ConstantsConfig.showRefreshTip) {
                ConstantsConfig.showRefreshTip = false;
                tipRl.setVisibility(View.GONE);
            }
        } else if (direction == SwipyRefreshLayoutDirection.BOTTOM && !mAdapter.isEmpty()) {
            id = mAdapter.getItem(mAdapter.getItemCount() - 1).getID();
        }
        new GettingAllTableListTask(handler, TimeUtil.getNextDate(new Date(), -180), TimeUtil.getNextDate(new Date(), 180), 0, pageDirection, id, this).execute();
    }
}
