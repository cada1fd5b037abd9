/*
 * Lets a teacher choose up to MAX_COUNT teaching subjects using two grids. The lower grid shows
 * the current category's subjects that are not yet chosen, and the upper grid shows the chosen
 * ones. Every background task replies through the shared handler to processMessage, which
 * dispatches on msg.what. Loading the category list calls init, and init requests the first
 * category's subjects. Removing a chosen subject first asks for a course check and may show a
 * confirmation dialog. Submitting sends the chosen list, and the activity closes once that reply
 * succeeds.
 */
package com.box.yyej.teacher.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.box.base.activity.BaseActivity;
import com.box.base.utils.PhoneHelper;
import com.box.yyej.sqlite.db.Subject;
import com.box.yyej.sqlite.db.SubjectCategory;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.CourseManager;
import com.box.yyej.teacher.system.SubjectManager;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.task.EditingTeachSubjectListTask;
import com.box.yyej.teacher.task.GettingCourseBySubjectTask;
import com.box.yyej.teacher.task.GettingSubjectCategoryListTask;
import com.box.yyej.teacher.task.GettingSubjectListTask;
import com.box.yyej.teacher.ui.BeSelectedSubjectGvItem;
import com.box.yyej.teacher.ui.ItemCouCategory;
import com.box.yyej.teacher.ui.PublishingStudyNoticeSubjectGvItem;
import com.box.yyej.teacher.ui.SubjectGridView;
import com.box.yyej.teacher.ui.adapter.BeSelectedSubjectGvAdapter;
import com.box.yyej.teacher.ui.adapter.PublishingStudyNoticeSubjectGvAdapter;
import com.box.yyej.ui.ConfirmDialog;
import com.box.yyej.ui.Titlebar;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.pluck.library.utils.ToastUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 老师选择科目页
 * 
 */
public class SelectSubjectActivity extends BaseActivity implements
		ItemCouCategory.OnCategorySelectedListener {
	
	@ViewInject(id = R.id.addTipTV)
	@PaddingInject(top = 16,bottom=16,left=22)
	private TextView addTipTV;
	@ViewInject(id = R.id.selectSubjectTL)
	private Titlebar titlebar;
	@ViewInject(id = R.id.tipRL)
	@PaddingInject(bottom = 30)
	private RelativeLayout tipRL;
	@ViewInject(id = R.id.selectedSubjectGV)
	@MarginsInject(top = 30, bottom = 30, left = 22, right = 22)
	private GridView selectedSubjectGV;
	/**
	 * Adapter for the upper grid. It is built in init on selectedSubjects, so changes to that list
	 * show after notifyDataSetChanged.
	 */
	private PublishingStudyNoticeSubjectGvAdapter selectedSubjectGVAdapter;
	@ViewInject(id = R.id.couCategoryRl)
	private ItemCouCategory couCategoryRl;
	@ViewInject(id = R.id.gv_courses)
	@MarginsInject(top = 20)
	private SubjectGridView coursesGv;
	private BeSelectedSubjectGvAdapter coursesGvAdapter;
	@ViewInject(id = R.id.tv_submit, height = 96)
	private TextView submitTv;
	@ViewInject(id = R.id.scrollView)
	private ScrollView scrollView;
	/**
	 * The subject last tapped in the upper grid. It is set before the course check starts and read
	 * again when that reply arrives.
	 */
	private Subject selectedSubject;
	/**
	 * Replaced in init by the list from the current user's getSubjects. Taps add and remove items
	 * here directly.
	 */
	private ArrayList<Subject> selectedSubjects = new ArrayList<Subject>();
	/**
	 * Unselected subjects of the current category. Each subject-list reply reassigns it, so the
	 * lower adapter is refilled with clear and addAll rather than rebuilt.
	 */
	private ArrayList<Subject> subjectBeSelected = new ArrayList<Subject>();
	public static final int MAX_COUNT = 8;
	private String maxCountTip;
	/**
	 * The category whose subjects are on screen. A removed subject returns to the lower grid only
	 * if its category equals this value.
	 */
	private String categotyID;

	@Override
	protected int getLayoutId() {
		return R.layout.page_select_subject;
	}

	@Override
	public void initView() {
		// Categories must arrive before anything else is built, because the reply to this task is
		// what calls init.
		GettingSubjectCategoryListTask task = new GettingSubjectCategoryListTask(
				handler, this);
		task.execute();
		// Fills the "[count]" placeholder, so with MAX_COUNT 8 the message shows 8.
		maxCountTip = this.getResources()
				.getString(R.string.tip_too_many_subjects)
				.replace("[count]", String.valueOf(MAX_COUNT));
	}

	@Override
	public void initData() {
	}

	/**
	 * Runs only after the category list reply succeeds. It binds the upper grid, fills the
	 * category bar and requests the first category's subjects. If there are no categories, it
	 * shows the no-network toast instead and requests nothing. The lower adapter is created here,
	 * which is the first point at which responeGetSubjectList can use it.
	 */
	private void init() {
		selectedSubjects = UserManager.getInstance().getUser().getSubjects();
		selectedSubjectGVAdapter = new PublishingStudyNoticeSubjectGvAdapter(
				this, selectedSubjects, false);
		selectedSubjectGV.setAdapter(selectedSubjectGVAdapter);
		List<SubjectCategory> cates = SubjectManager.getInstance().getCategorise();
		couCategoryRl.setCategoryList(cates);
		couCategoryRl.setCategoryListener(this);
		if (cates!=null&&!cates.isEmpty()) {
			this.categotyID = SubjectManager.getInstance().getCategorise()
					.get(0).getID();
			GettingSubjectListTask task = new GettingSubjectListTask(handler,
					this.categotyID, this);
			task.execute();
		}else{
			ToastUtil.alert(this, R.string.text_uncontect_net);
		}
		coursesGvAdapter = new BeSelectedSubjectGvAdapter(this,
				subjectBeSelected);
		coursesGv.setAdapter(coursesGvAdapter);
	}

	/**
	 * Called when a category is tapped. categotyID changes only if the network is available, so on
	 * failure the old category stays current. The lower adapter is created if init has not yet
	 * done so.
	 */
	private void setSubjects(String categoryId) {
		if (PhoneHelper.networkIsAvailable(this)) {
			this.categotyID = categoryId;
			GettingSubjectListTask task = new GettingSubjectListTask(handler,
					this.categotyID,this);
			task.execute();
		}else{
			ToastUtil.alert(this, R.string.text_uncontect_net);
		}
		coursesGvAdapter = coursesGvAdapter==null?new BeSelectedSubjectGvAdapter(this,
				subjectBeSelected):coursesGvAdapter;
		coursesGv.setAdapter(coursesGvAdapter);
	}

	/**
	 * Drops from subjectBeSelected every subject whose ID matches an already chosen one. It loops
	 * over a clone so that remove does not break the iteration. For example, if the category holds
	 * A, B and C and B is chosen, the grid gets A and C. The caller clears the adapter before this
	 * runs, so addAll does not produce duplicates.
	 */
	private void responeGetSubjectList(int status, List<Subject> data) {
		ArrayList<Subject> subjects = (ArrayList<Subject>) subjectBeSelected
				.clone();
		for (Subject subject : subjects) {
			for (Subject selectedSubject : selectedSubjects) {
				if (subject.getID().equals(selectedSubject.getID())) {
					subjectBeSelected.remove(subject);
				}
			}
		}
		coursesGvAdapter.addAll(subjectBeSelected);
		coursesGvAdapter.notifyDataSetChanged();
		if (scrollView != null) {
			scrollView.smoothScrollTo(0, 0);
		}
	}

	private void responseGetCourseBySubject(int status, int data) {
		// processMessage only calls this with status 0, so data alone decides the path. A nonzero
		// value asks for confirmation, and zero removes the subject at once.
		if ((status != 0 ? -1 : data) != 0) {
			ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
			builder.setTitle(R.string.text_warm_tip)
					.setMessage(MessageFormat.format(getResources().getString(R.string.message_format_delete_subject),selectedSubject
							.getName()));
			builder.setPositiveButton(R.string.text_sure,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Confirming repeats the removal steps of the direct branch, except
							// for the deleteCourseBySubject call.
							selectedSubjects.remove(selectedSubject);
							if (selectedSubject.getCategory().equals(categotyID)) {
								subjectBeSelected.add(selectedSubject);
							}
							selectedSubjectGVAdapter.notifyDataSetChanged();
							coursesGvAdapter.clear();
							coursesGvAdapter.addAll(subjectBeSelected);
							coursesGvAdapter.notifyDataSetChanged();
							dialog.dismiss();
						}
					});
			builder.setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		} else {
			// Deletes the subject's courses through CourseManager before the subject leaves the
			// chosen list.
			CourseManager.getInstance().deleteCourseBySubject(
					selectedSubject.getID());
			selectedSubjects.remove(selectedSubject);
			// A subject from another category is not added to the lower grid. It will reappear
			// when its own category is loaded.
			if (selectedSubject.getCategory().equals(categotyID)) {
				subjectBeSelected.add(selectedSubject);
			}
			selectedSubjectGVAdapter.notifyDataSetChanged();
			coursesGvAdapter.clear();
			coursesGvAdapter.addAll(subjectBeSelected);
			coursesGvAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Any nonzero status shows the remark toast and skips the switch. As a result, every branch
	 * below runs only on success.
	 */
	@Override
	public void processMessage(Message msg) {
		if (msg != null) {
			Bundle bundle = msg.getData();
			if (bundle != null) {
				String remark = bundle
						.getString("remark");
				int status = bundle
						.getInt("status");
				if (status != 0) {
					ToastUtil.alert(this, remark);
				} else {
					switch (msg.what) {
					case MessageWhats.WHAT_GETTING_SUBJECT_CATEGORY_LIST:
						if (status == 0) {
							init();
						}
						break;
					case MessageWhats.WHAT_GETTING_SUBJECT_LIST:
						// The list is read from SubjectManager for categotyID rather than from the
						// message bundle.
						subjectBeSelected = SubjectManager
								.getInstance().getSubjects(categotyID);
						coursesGvAdapter.clear();
						responeGetSubjectList(status, subjectBeSelected);
						break;
					case MessageWhats.WHAT_GET_COURSE_BY_SUBJECT:
						responseGetCourseBySubject(status,
								bundle.getInt("data"));
						break;
					case MessageWhats.WHAT_EDIT_TEACH_SUBJECT_LIST:
						this.finish();
						break;
					default:
						break;
					}
				}
			}
		}
	}

	@OnItemClick(R.id.gv_courses)
	private void onSubjectGVCliclk(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
		// The limit is checked before anything moves. With 8 chosen, a tap shows only the toast.
		if (selectedSubjects.size() >= MAX_COUNT) {
			ToastUtil.alert(this, maxCountTip);
		} else {
			if (subjectBeSelected.size() > 0) {
				// The tapped view itself carries the Subject, so the position arguments are not
				// used.
				BeSelectedSubjectGvItem gvItem = (BeSelectedSubjectGvItem) arg1;
				Subject subject = gvItem.getSubject();
				subjectBeSelected.remove(subject);
				selectedSubjects.add(subject);
				coursesGvAdapter.clear();
				coursesGvAdapter.addAll(subjectBeSelected);
				coursesGvAdapter.notifyDataSetChanged();
				selectedSubjectGVAdapter.notifyDataSetChanged();
			}
			// Scrolls back to the top 50 ms after the tap.
			selectedSubjectGV.postDelayed(new Runnable() {
				@Override
				public void run() {
					scrollView.smoothScrollTo(0, 0);
				}
			}, 50L);
		}
	}
	
	/**
	 * A tap here does not remove anything by itself. It only starts the course check, and the
	 * removal happens in responseGetCourseBySubject.
	 */
	@OnItemClick(R.id.selectedSubjectGV)
	private void onSelectedSubjectGVCliclk(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
		if (selectedSubjects.size() > 0) {
			PublishingStudyNoticeSubjectGvItem gvItem = (PublishingStudyNoticeSubjectGvItem) arg1;
			selectedSubject = gvItem.getSubject();
			GettingCourseBySubjectTask task = new GettingCourseBySubjectTask(
					handler, selectedSubject.getID(), this);
			task.execute();
		}
		selectedSubjectGV.postDelayed(new Runnable() {
			@Override
			public void run() {
				scrollView.smoothScrollTo(0, 0);
			}
		}, 50L);
	}

	@Override
	public void OncategorySelectedListener(String id) {
		setSubjects(id);
	}
	
	@OnClick(R.id.tv_submit)
	private void onSaveClick(View view){
		// At least one subject is required before the list is sent.
		if (selectedSubjects!=null&&!selectedSubjects.isEmpty()) {
			new EditingTeachSubjectListTask(handler,selectedSubjects,SelectSubjectActivity.this).execute();
		}else{
			ToastUtil.alert(this,R.string.toast_select_least_one_subject);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		scrollView.smoothScrollTo(0, 0);
	}
	
}
