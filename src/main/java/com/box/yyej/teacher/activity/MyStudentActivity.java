/*
 * Lists the teacher's students, with a search by name. Tapping a row opens
 * IntentControl.toImPerson for that student. initData and refreshUi both start
 * GettingMyStudentListTask. On success the list is re-read from RelationshipManager into the
 * students list the adapter shares; on status 1 an error layout shows the remark. The page layout
 * and adapter are set up through layoutUi only when a non-empty list arrives; an empty result
 * shows a no-student layout instead.
 */
package com.box.yyej.teacher.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.box.yyej.sqlite.db.Student;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.RelationshipManager;
import com.box.yyej.teacher.task.GettingMyStudentListTask;
import com.box.yyej.teacher.ui.adapter.MyStudentListAdapter;
import com.box.yyej.teacher.utils.IntentControl;
import com.lidroid.xutils.view.annotation.ImgViewInject;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.pluck.library.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MyStudentActivity extends BaseLayoutActivity {

	@ImgViewInject(id = R.id.iv_search, src = R.drawable.search_icon)
	@PaddingInject(top = 20, bottom = 20, left = 20, right = 20)
	private ImageView searchIv;

	@MarginsInject(left = 24, top = 16, right = 24, bottom = 16)
	@ViewInject(id = R.id.et_search, height = 68)
	private EditText searchEt;

	@ViewInject(id = R.id.lv_student_list)
	private ListView studentListLv;

	/**
	 * This one list object is handed to the adapter. It is cleared and refilled in place, never
	 * replaced, so the adapter sees every change once notified.
	 */
	private List<Student> students;

	private MyStudentListAdapter studentListAdapter;

	public MyStudentActivity() {
		// Created in the constructor, so the list exists before any message or click can reach it.
		students = new ArrayList<Student>();
	}

	@Override
	public void initView() {
		titlebar.setBackBtnState(true);
	}

	@Override
	public void initData() {
		new GettingMyStudentListTask(handler, this).execute();
	}

	private void layoutUi() {
		boolean isInflate = inflateLayout(0, 0, R.layout.page_my_student);
		// The adapter is created and attached only when inflateLayout returns false.
		if (!isInflate) {
			studentListAdapter = new MyStudentListAdapter(this, students);
			studentListLv.setAdapter(studentListAdapter);
		}
	}

	private void notifyListUpdate() {
		// Clearing first keeps earlier results, including search results, from mixing with the new
		// list.
		students.clear();
		List<Student> list = RelationshipManager.getInstance().getStudents();
		if (list == null || list.isEmpty()) {
			inflateNoContextLayout(R.string.text_not_my_student);
		} else {
			students.addAll(list);
			layoutUi();
		}

		// isInflate here is the inherited field, not the local variable of layoutUi.
		if (isInflate)
			studentListAdapter.notifyDataSetInvalidated();
	}

	@OnItemClick(R.id.lv_student_list)
	protected void studentListOnClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The position indexes students, the same list the adapter shows, so it stays correct
		// after a search has narrowed the list.
		startActivity(IntentControl.toImPerson(this, students.get(position)));
	}

	@OnClick(R.id.iv_search)
	protected void searchOnClick(View view) {
		String seach = searchEt.getText().toString();
		// The search replaces the shown list with the matches by name. No match leaves the list
		// empty and shows a toast.
		students.clear();
		ArrayList<Student> list = RelationshipManager.getInstance()
				.getStudentsByName(seach);
		if (list == null || list.isEmpty()) {
			ToastUtil.alert(this, R.string.tip_search_no_data);
		} else {
			students.addAll(list);
		}
		studentListAdapter.notifyDataSetInvalidated();
	}

	@Override
	public void processMessage(Message msg) {
		if (msg != null) {
			int what = msg.what;
			Bundle data = msg.getData();
			if (data != null) {
				int status = data.getInt("status");
				String tip = data.getString("remark");
				// Status 1 swaps in the network-error layout with the remark. Other statuses
				// dispatch by message type.
				if (status == 1) {
					inflateNetErrorLayout(tip);
				} else {
					switch (what) {
					case MessageWhats.WHAT_GETTING_MY_STUDENT_LIST:
						notifyListUpdate();
						break;
					}
				}
			}
		}
	}

	@Override
	public void refreshUi() {
		// A refresh repeats the initial fetch, and its reply goes through processMessage the same
		// way.
		new GettingMyStudentListTask(handler, this).execute();
	}
}
