/*
 * Shows the teacher's upcoming lessons as a reminder list. initView must run first because it
 * creates the adapter that processMessage later fills. initData asks GettingMonthTableListTask for
 * lessons between two dates derived from today's midnight, at offsets 0 and 1. The task answers
 * through the handler, and processMessage passes the list on. The list is either shown, reported
 * as a failure toast, or replaced by a no-content view. Tapping a row opens the course interaction
 * page for that lesson.
 */
package com.box.yyej.teacher.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.box.base.activity.BaseActivity;
import com.box.yyej.data.RichLesson;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.GettingMonthTableListTask;
import com.box.yyej.teacher.ui.RemindItem;
import com.box.yyej.teacher.utils.IntentControl;
import com.box.yyej.ui.DividerItemDecoration;
import com.box.yyej.ui.NoContentRecyclerView;
import com.box.yyej.ui.NoContentView;
import com.box.yyej.ui.adapter.RecyclerViewAdapter;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pluck.library.utils.TimeUtil;
import com.pluck.library.utils.ToastUtil;
import com.pluck.library.utils.ViewOperateUtil;
import com.pluck.library.utils.ViewTransformUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RemindActivity extends BaseActivity {

	private NoContentRecyclerView lv;
	private RecyclerViewAdapter<RichLesson> remindAdapter;
	@MarginsInject(left = 20)
	@ViewInject(height = 50, id = R.id.tv_have_class)
	private TextView haveClassTv;
	private List<RichLesson> richLessons = new ArrayList<RichLesson>();

	@Override
	protected int getLayoutId() {
		return R.layout.page_remind;
	}

	@Override
	public void initView() {
		lv = (NoContentRecyclerView) findViewById(R.id.lv);
		lv.setText(R.string.toast_no_such_subject);
		lv.setHasFixedSize(true);
		lv.setLayoutManager(new LinearLayoutManager(this));
        lv.addItemDecoration(new DividerItemDecoration(this, 1));
        // Rows are RemindItem views; the adapter starts empty and is filled only when the lesson
        // list arrives.
        remindAdapter = new RecyclerViewAdapter<RichLesson>(this, new ArrayList<RichLesson>()) {
            @Override
            public RemindItem instantingGenerics() {
                return new RemindItem(context);
            }
        };
		remindAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view) {
                RemindItem remindItem = ((RemindItem) view);
				// The lesson target's ID and the lesson order together identify which course
				// interaction to open.
				startActivity(IntentControl.toCourseInteraction(RemindActivity.this.getBaseContext(),remindItem.richLesson.getTarget().getID(),remindItem.richLesson.getOrder()));
			}
		});
		lv.setAdapter(remindAdapter);
	}

	@Override
	public void initData() {
		SimpleDateFormat simpleDateFormat= new SimpleDateFormat("yyyy-MM-dd");
		Date date=null;
		try {
			// Formatting to "yyyy-MM-dd" and parsing back drops the time of day, so date is
			// today's midnight in the default time zone. If parsing throws, date stays null.
			date=simpleDateFormat.parse(simpleDateFormat.format(new Date()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		(new GettingMonthTableListTask(handler, TimeUtil.getNextDate(date, 0), TimeUtil.getNextDate(date, 1), 1, this)).execute();
	}

	@Override
	public void processMessage(Message msg) {
		super.processMessage(msg);
		if (msg == null) {
			return;
		}
		Bundle bundle = msg.getData();
		if (bundle == null) {
			return;
		}
		String remark = bundle.getString("remark");
		int status = bundle.getInt("status");

		switch (msg.what) {
		case MessageWhats.WHAT_GETTING_MY_LESSON_TABLE_LIST: // lesson table list
			// The field is replaced by whatever the bundle holds, which may be null;
			// responseGetMyLessonTableList handles null as "no content".
			richLessons = (List<RichLesson>) bundle.getSerializable("data");
			responseGetMyLessonTableList(richLessons, status, remark);
			break;
		default:
			break;
		}
	}

	private void responseGetMyLessonTableList(List<RichLesson> responseData, int status, String remark) {

		// Any nonzero status is a failure; only a zero status with a non-empty list fills the
		// adapter.
		if (status != 0) { //失败
			ToastUtil.alert(this, remark);
		} else if (responseData != null && !responseData.isEmpty()) {//成功
			haveClassTv.setVisibility(View.VISIBLE);//显示判断是否提醒的文本
			// Clearing before addAll makes each response replace the rows instead of appending to
			// them.
			remindAdapter.clear();
            remindAdapter.addAll((ArrayList) responseData);
            remindAdapter.notifyDataSetChanged();
		} else {//无内容
            // On an empty or null list, a NoContentView padded 96 layout units from the top is
            // added into R.id.linearLayout; haveClassTv keeps its layout visibility.
            NoContentView noContentView = new NoContentView(this);
            noContentView.setPadding(0, ViewTransformUtil.layoutHeigt(this, 96), 0, 0);
            ViewOperateUtil.addGuideView(this, R.id.linearLayout, noContentView);
		}
	}

}
