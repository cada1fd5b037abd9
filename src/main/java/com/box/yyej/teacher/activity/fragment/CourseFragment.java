/*
 * Shows the teacher's students grouped by course in a pull-to-refresh list. notifyFragmentResume
 * starts a GettingMyStudentListTask that reports back through the fragment's handler.
 * processMessage routes the result to responseGetMyStudentList, which takes the list from the
 * RelationshipManager singleton, not from the message. A pull-down runs onRefresh, which starts
 * the same task tagged true, so a success also shows a "latest data" toast. showDialog and
 * cancelDialog manage the inherited progress dialog and do nothing but log once the activity is
 * gone or finishing.
 */
package com.box.yyej.teacher.activity.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.box.base.activity.BaseFragment;
import com.pluck.library.utils.ToastUtil;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.data.StudentInCourse;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.RelationshipManager;
import com.box.yyej.teacher.task.GettingMyStudentListTask;
import com.box.yyej.teacher.ui.adapter.ClassScheduleAdapter;
import com.box.yyej.ui.CustomProgressDialog;
import com.box.yyej.ui.PullToRefreshListView;
import com.box.yyej.ui.Titlebar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class CourseFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{
	@ViewInject(id=R.id.refresh_listview)
	private PullToRefreshListView ptrLv;
	@ViewInject(id = R.id.titlebar_schedule, height = 100)
	private Titlebar titlebar;
	/**
	 * Handed to the adapter once, then cleared and refilled in place, so the adapter is refreshed
	 * with notifyDataSetChanged rather than rebuilt.
	 */
	private List<StudentInCourse> students;

	private ClassScheduleAdapter scheduleAdapter;
	private GettingMyStudentListTask task;
	
	public CourseFragment() {
		students = new ArrayList<StudentInCourse>();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_course_manage, null);
		ViewUtils.inject(this, view);
		
	return view;
	}

	@Override
	public void notifyFragmentResume() {
		super.notifyFragmentResume();
		// Runs on every resume notification, so each return to the fragment reloads the list.
		task=new GettingMyStudentListTask(handler,this);
		task.execute();
		ptrLv.setOnRefreshListener(this);
		ptrLv.setNoContent(R.string.text_no_content_refresh);
	}
	
	private void responseGetMyStudentList(int status, List<StudentInCourse> data,
			String remark) {
		// Cleared before the status check, so a failed request leaves the list empty.
		students.clear();
		if (status == 0) {
			// Only a task started by onRefresh carries a Boolean tag. The resume path leaves it
			// unset, so no toast appears there.
			if (task != null && task.getCustomTag() != null
					&& task.getCustomTag() instanceof Boolean) {
				boolean tag = (Boolean) task.getCustomTag();
				if (tag) {
					ToastUtil.alert(getActivity(), getResources()
							.getString(R.string.tip_latest_data));
								
				}
			}
			if (data != null && !data.isEmpty()) {
				students.addAll(data);
				// The adapter is created on the first non-empty result; empty results before that
				// leave the list with no adapter.
				if (scheduleAdapter == null) {
					scheduleAdapter = new ClassScheduleAdapter(getActivity(), students);
					ptrLv.setAdapter(scheduleAdapter);
				} else {
					scheduleAdapter.notifyDataSetChanged();
				}
			} else {
				if (scheduleAdapter != null) {
					scheduleAdapter.notifyDataSetChanged();
				} 
			}
		} else {
			if (scheduleAdapter != null) {
				scheduleAdapter.notifyDataSetChanged();
			}
			// A null remark falls back to the generic network-error text.
			if (remark == null) {
				ToastUtil.alert(
						getActivity(),
						getResources().getString(
								R.string.toast_network_error));
			} else {
				ToastUtil.alert(getActivity(), remark);
			}  
		}
		// Reached on success and on failure, so the refresh spinner always stops.
		ptrLv.setRefreshing(false);
	}
	
	@Override
	public void processMessage(Message msg) {
		super.processMessage(msg);
		if (msg != null) {
			Bundle data = msg.getData();
			if (data != null) {
				// Read for every message, even though only WHAT_GETTING_MY_STUDENT_LIST is
				// handled.
				int status=data.getInt("status");
				int what =msg.what;
				switch (what) {
				case MessageWhats.WHAT_GETTING_MY_STUDENT_LIST:
					responseGetMyStudentList(status,RelationshipManager.getInstance().getStudentsByCourse(),data.getString("remark"));
					break;
				default:
					break;
				}
			}
		}
	}
	
	@Override
	public void onRefresh() {
		ptrLv.setRefreshing(true);
		task=new GettingMyStudentListTask(handler,this);
		task.setCustomTag(true);
		task.execute();
	}
	
	@Override
	public boolean showDialog(String tip) {
		if (getActivity() != null && !getActivity().isFinishing()) {
			if (dlg == null) {
				dlg = CustomProgressDialog.createDialog(getActivity(),R.anim.dialog_animation_list);
			}
			if (!dlg.isShowing()) {
				dlg.show();
			}
		} else {
			LogUtils.i("is finishing, will stop showing alert dialog.");
		}
		return false;
	}
	   
    @Override
    public boolean cancelDialog() {
           if (getActivity() != null && !getActivity().isFinishing()) {
                   if (dlg != null && dlg.isShowing()) {
                           dlg.cancel();
                           // Cleared so that the next showDialog creates a new dialog.
                           dlg = null;
                   }
           } else {
                   LogUtils.i("is finishing, will stop showing alert dialog.");
           }
           return false;
    }
}
