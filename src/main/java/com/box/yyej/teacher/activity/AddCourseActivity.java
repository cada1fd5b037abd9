/*
 * Lets a teacher edit a course's subject, per-level minutes and prices, and lesson packages, then
 * sends the course through EditingCourseTask. initData reads the signed-in teacher's subjects and
 * the intent extras, and setCourseData fills the level items, the package grid and the
 * single-lesson toggle from the passed Course. Packages are edited in NewCoursePackageActivity and
 * come back through onActivityResult, while deletes arrive from the grid's items through
 * onDeleteCoursePackageListener. onSubmitClick checks the form and rebuilds the course's levels
 * and packages, and processMessage handles the task's reply, closing the screen on status 0.
 * saveBefore tells the title bar whether anything differs from the loaded course.
 */
package com.box.yyej.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.box.yyej.data.Course;
import com.box.yyej.data.LessonPackage;
import com.box.yyej.data.SubjectLevel;
import com.box.yyej.sqlite.db.relation.TeacherSubject;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.task.EditingCourseTask;
import com.box.yyej.teacher.task.GettingLessonPackageListTask;
import com.box.yyej.teacher.ui.CourseDescription;
import com.box.yyej.teacher.ui.CoursePackgeItem;
import com.box.yyej.teacher.ui.SubjectLevelItem;
import com.box.yyej.teacher.ui.adapter.CoursePackageAdapter;
import com.box.yyej.ui.BaseTitlebar;
import com.box.yyej.ui.GridViewInScrollView;
import com.lidroid.xutils.view.annotation.ImgViewInject;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.pluck.library.utils.MyActivityManager;
import com.pluck.library.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AddCourseActivity extends BaseLayoutActivity implements
		CoursePackgeItem.OnDeleteCoursePackageListener,BaseTitlebar.OnSaveBeforeListener {

	/**
	 * Title bar text button; a click on it runs onSubmitClick.
	 */
	@ViewInject(height = 96, id = R.id.tv_title)
	private TextView submitTv;

	/**
	 * Only the non-system packages shown in the grid; the type 0 package is held apart in
	 * sysLessonPackage and re-added at submit.
	 */
	private List<LessonPackage> lessonPackages = new ArrayList<LessonPackage>();
	private CoursePackageAdapter mAdapter;
	/**
	 * True while grid items are in delete mode: back then leaves that mode instead of closing, and
	 * item clicks are ignored.
	 */
	private boolean isOperating;

	private LessonPackage sysLessonPackage;
	/**
	 * Passed to EditingCourseTask: setCourseData makes it 1 when the incoming course has no levels
	 * and 2 when it has some.
	 */
	private int operateType = 1;
	private int courseType = 1;
	@ViewInject(height = 134, id = R.id.item_subject)
	private CourseDescription subjectItem;

	@ViewInject(id = R.id.gv_course_package)
	@MarginsInject(left = 20, top = 10)
	private GridViewInScrollView coursePackageGv;

	@ViewInject(id = R.id.juniorItem)
	@PaddingInject(top = 22, left = 34, bottom = 30)
	private SubjectLevelItem juniorItem;
	@ViewInject(id = R.id.middleItem)
	@PaddingInject(top = 22, left = 34, bottom = 30)
	private SubjectLevelItem middleItem;
	@ViewInject(id = R.id.heightItem)
	@PaddingInject(top = 22, left = 34, bottom = 30)
	private SubjectLevelItem heightItem;
	@ViewInject(id = R.id.playerItem)
	@PaddingInject(top = 22, left = 34, bottom = 30)
	private SubjectLevelItem playerItem;
	private List<TeacherSubject> subjects;
	private String[] arraySub;
	private Course course;
	@ImgViewInject(id = R.id.iv_info, src = R.drawable.icon_tip)
	@MarginsInject(left = 34, top = 10, right = 10, bottom = 30)
	private ImageView iconTip;
	@ViewInject(id = R.id.tv_info)
	@MarginsInject(right = 34)
	private TextView inofTv;
	@ViewInject(height = 100, id = R.id.txt_free_try)
	@PaddingInject(left = 30)
	private TextView freeTryText;

	@ViewInject(height = 62, width = 180, id = R.id.et_price)
	@MarginsInject(left = 30, right = 20, bottom = 33)
	private EditText priceEt;
	@ViewInject(height = 67, id = R.id.tv_course_package)
	@PaddingInject(left = 34)
	private TextView coursePackageTv;
	
	@ViewInject(id = R.id.txt_free_try_price)
	@PaddingInject(top = 20, left = 30, bottom = 25)
	private TextView freeTryPriceTv;

	@ViewInject(height = 62, width = 126, id = R.id.tb)
	@MarginsInject(right = 30, top = 19)
	private ToggleButton tb;

	@ViewInject(height = 67, id = R.id.tv_price_unit)
	@PaddingInject(left = 34)
	private TextView priceUnitTv;

	@ViewInject(height = 22, id = R.id.line_package)
	private View packageLine;
	/**
	 * Set once any package edit returns RESULT_OK, so saveBefore reports changes even when subject
	 * and levels match.
	 */
	private boolean hasBackTip;
	/**
	 * Subject IDs from the "subjectList" extra; submitting while one of them is selected is
	 * refused.
	 */
	private List<String> publishedSubjectIds;
	private OnSaveAddCourseListener onSaveAddCourseListener;

	/** A course form on this screen: told to copy its widgets into its course when saving. */
	public interface OnSaveAddCourseListener {
		void onSaveAddCourseListener();
	}

	/**
	 * The registered form is called at the very start of onSubmitClick, before any check runs.
	 */
	public void setOnSaveCourseLinstener(OnSaveAddCourseListener listener) {
		this.onSaveAddCourseListener = listener;
	}

	@Override
	public void initView() {
		titlebar.setTitle(R.string.text_modify_course);
		inflateLayout(0, R.layout.title_text, R.layout.page_add_course);
		submitTv.setText(R.string.text_submit);
		titlebar.setBackBtnState(true);
		titlebar.setTitle(R.string.text_add_course);
		titlebar.setOnSaveBeforeListener(this);
		
		subjectItem.hideArrow();
		subjectItem.setClickAble(false);

	}

	@Override
	public void initData() {
		// The extras must carry a Course under "data", since setCourseData reads it without a null
		// check.
		Bundle bundle = getIntent().getExtras();
		subjects = UserManager.getInstance().getUser().teacherSubjects;

		publishedSubjectIds = (List<String>) bundle.getSerializable("subjectList");
		arraySub = new String[subjects.size()];
		if (subjects != null && !subjects.isEmpty()) {
			for (int j = 0; j < subjects.size(); j++) {
				arraySub[j] = subjects.get(j).subject.getName();
			}
		}
		courseType = bundle.getInt("courseType", 1);
		setCourseData((Course) bundle.getParcelable("data"));
	}

	/**
	 * Picks the course's subject in the picker by ID, staying at position 0 when no teacher
	 * subject matches.
	 */
	private void setCourseData(Course course) {
		subjectItem.setClickable(false);
		operateType = course.getSubjectLevels() == null || course.getSubjectLevels().isEmpty() ? 1
				: 2;
		this.course = course;
		int position = 0;
		for (int i = 0; i < subjects.size(); i++) {
			if (course.getSubject().getID().equals(subjects.get(i).subject.getID())) {
				position = i;
				break;
			}
		}
		subjectItem.setArray(arraySub, position);
		List<SubjectLevel> levels = course.getSubjectLevels();
		// Level bytes map to items as -1 player, 0 junior, 1 middle, 2 height; any other value is
		// skipped.
		for (int i = 0; levels != null && i < levels.size(); i++) {
			byte type = levels.get(i).getLevel();
			switch (type) {
			case -1:
				playerItem.setMinute(levels.get(i).getTime());
				playerItem.setPrice(levels.get(i).getPrice());
				break;
			case 0:
				juniorItem.setMinute(levels.get(i).getTime());
				juniorItem.setPrice(levels.get(i).getPrice());
				break;
			case 1:
				middleItem.setMinute(levels.get(i).getTime());
				middleItem.setPrice(levels.get(i).getPrice());
				break;
			case 2:
				heightItem.setMinute(levels.get(i).getTime());
				heightItem.setPrice(levels.get(i).getPrice());
				break;
			}
		}
		// Example: packages of types 1, 0, 1 put two entries in the grid list and the type 0 one
		// in sysLessonPackage; with several type 0 packages the last wins.
		if (course.getLessonPackages() != null) {
			for (LessonPackage lessonPackage : course.getLessonPackages()) {
				// package type 0 is the system (single lesson) package
				if (lessonPackage.getPackageType() == 0) {
					sysLessonPackage = lessonPackage;
				} else {
					lessonPackages.add(lessonPackage);
				}
			}
		}

		mAdapter = new CoursePackageAdapter(this, lessonPackages, this);
		coursePackageGv.setAdapter(mAdapter);
		// The toggle shows whether a system package exists; its price is shown as the whole part
		// of its absolute value, so -45.8 shows as 45.
		if (sysLessonPackage != null) {
			tb.setChecked(true);
			priceEt.setText("" + new Float(Math.abs(sysLessonPackage.getPrice())).intValue());
		} else {
			tb.setChecked(false);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onBackPressed() {
		// Back in delete mode stops each item's animation and hides its delete icon.
		if (isOperating) {
			int count = mAdapter.sp.size();
			for (int i = 0; i < count; i++) {
				mAdapter.sp.get(i).clearAnimation();
				mAdapter.sp.get(i).hintDeleteIv();
			}
			isOperating = false;
		}  else {
			super.onBackPressed();
		}
	}

	@OnClick(R.id.tv_backBtn)
	private void onBackIvClick(View v) {
		onBackPressed();
	}

	@OnClick(R.id.tv_title)
	private void onSubmitClick(View v) {
		if (onSaveAddCourseListener != null) {
			onSaveAddCourseListener.onSaveAddCourseListener();
		}
		// A duplicate check compares the selected subject's ID with every published ID before
		// anything on the course is changed.
		if(publishedSubjectIds != null && !publishedSubjectIds.isEmpty()){
			for(int i=0; i< publishedSubjectIds.size(); i++){
				if(publishedSubjectIds.get(i).equals (subjects.get(subjectItem.getPosition()).subject.getID())){
					ToastUtil.alert(this, R.string.toast_cant_publish_same_course);
					return;
				}
			}
		}
		// The subject is taken from the picker position, so the subject on the loaded course is
		// replaced.
		course = course == null ? new Course() : course;
		course.setCourseType(courseType);
		course.setSubject(subjects.get(subjectItem.getPosition()).subject);
		List<SubjectLevel> levels = new ArrayList<SubjectLevel>();
		int level = 0;
		// A level is sent only when both price and minutes are non-zero; price 100 with 0 minutes
		// is dropped without a message.
		if (juniorItem.getPrice() != 0 && juniorItem.getMinute() != 0) {
			SubjectLevel subjectLevel = new SubjectLevel();
			subjectLevel.setLevel((byte) 0);
			subjectLevel.setPrice(juniorItem.getPrice());
			subjectLevel.setTime(juniorItem.getMinute());
			levels.add(subjectLevel);
			level++;
		}
		if (middleItem.getPrice() != 0 && middleItem.getMinute() != 0) {
			SubjectLevel subjectLevel = new SubjectLevel();
			subjectLevel.setLevel((byte) 1);
			subjectLevel.setPrice(middleItem.getPrice());
			subjectLevel.setTime(middleItem.getMinute());
			levels.add(subjectLevel);
			level++;
		}
		if (heightItem.getPrice() != 0 && heightItem.getMinute() != 0) {
			SubjectLevel subjectLevel = new SubjectLevel();
			subjectLevel.setLevel((byte) 2);
			subjectLevel.setPrice(heightItem.getPrice());
			subjectLevel.setTime(heightItem.getMinute());
			levels.add(subjectLevel);
			level++;
		}
		if (playerItem.getPrice() != 0 && playerItem.getMinute() != 0) {
			SubjectLevel subjectLevel = new SubjectLevel();
			subjectLevel.setLevel((byte) -1);
			subjectLevel.setPrice(playerItem.getPrice());
			subjectLevel.setTime(playerItem.getMinute());
			levels.add(subjectLevel);
			level++;
		}

		// At least one level must be complete, or submit stops here.
		if (level == 0) {
			ToastUtil.alert(this, R.string.toast_select_level);
			return;
		} else {
			course.setSubjectLevels((ArrayList<SubjectLevel>) levels);
		}

		// Either a grid package or the single-lesson toggle is required.
		if ((lessonPackages == null || lessonPackages.isEmpty())
				&& tb.isChecked() == false) {
			ToastUtil.alert(this, R.string.toast_no_lessonpackage);
			return;
		} else {
			for (LessonPackage lessonPackage : lessonPackages) {
				for (SubjectLevel subjectLevel : levels) {
					if (lessonPackage != null && subjectLevel != null) {
						// Every grid package is checked against every level: a package with
						// deltaPrice -60 fails against a level priced 50, since 60 > 50.
						if (Math.abs(lessonPackage.getDeltaPrice()) > subjectLevel
								.getPrice()) {
							ToastUtil.alert(this,
									R.string.toast_course_price_compare);
							return;
						}
					}
				}
			}
		}

		// The sent list is the grid packages followed by the system package when the toggle is on.
		ArrayList<LessonPackage> mLessonPackages = new ArrayList<LessonPackage>();

		if (lessonPackages != null) {
			mLessonPackages.addAll(lessonPackages);
		}

		if (tb.isChecked()) {
			// add sysLessonPackage
			if (sysLessonPackage == null) {
				sysLessonPackage = new LessonPackage();
				sysLessonPackage.setLessonCount(1);
				sysLessonPackage.setCode("LP_SYS_" + 0);
				sysLessonPackage.setPackageType((byte) 0);
			}
			// An empty price field leaves the package's existing price unchanged.
			if (!TextUtils.isEmpty(priceEt.getText())) {
				sysLessonPackage.setPrice(Float.parseFloat(priceEt.getText()
						.toString()));
			}
			mLessonPackages.add(sysLessonPackage);
		}

		course.setLessonPackages(mLessonPackages);
		course.setAvailability(true);
		// The reply comes back through the handler as WHAT_EDIT_COURSE.
		new EditingCourseTask(handler, course, operateType, this).execute();
	}

	private void responseGettingPackageList(List<LessonPackage> data,
			int status, String remark) {
		// Non-zero status shows the error layout with the remark; empty data shows the no-content
		// layout; otherwise the grid list is replaced and the page re-inflated.
		if (status != 0) {
			inflateNetErrorLayout(remark);
		} else {
			if (data != null && !data.isEmpty()) {
				lessonPackages.clear();
				lessonPackages.addAll(data);
				inflateLayout(0, R.layout.title_text, R.layout.page_add_course);
				subjectItem.setArray(arraySub);
				submitTv.setText(R.string.text_submit);
				// The adapter is reused when it exists, else built and attached to the grid.
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				} else {
					mAdapter = new CoursePackageAdapter(this, lessonPackages,
							this);
					coursePackageGv.setAdapter(mAdapter);
				}
			} else {
				inflateNoContextLayout(R.string.text_no_content);
			}
		}
	}

	@Override
	public void processMessage(Message msg) {
		super.processMessage(msg);
		// Status and remark come from the message bundle; a message without a bundle is ignored.
		if (msg != null) {
			Bundle bundle = msg.getData();
			if (bundle != null) {
				String remark = bundle.getString("remark");
				int status = bundle.getInt("status");
				switch (msg.what) {
				case MessageWhats.WHAT_GET_LESSON_PACKAGE_LIST:
					List<LessonPackage> list = bundle
							.getParcelableArrayList("data");
					responseGettingPackageList(list, status, remark);
					break;
				case MessageWhats.WHAT_EDIT_COURSE:
					if (status != 0) {
						ToastUtil.alert(this, remark);
					} else {
						// Only status 0 closes the screen; any other status shows the remark.
						MyActivityManager.getAppManager().finishActivity(this);
					}
					break;

				default:
					break;
				}

			}
		}
	}

	@OnItemClick(R.id.gv_course_package)
	private void onCourePackageItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (isOperating) {
			return;
		}
		Intent intent = new Intent(this, NewCoursePackageActivity.class);
		// The cell at position lessonPackages.size(), one past the last package, starts a new
		// package and sends null; other cells send their package for editing.
		intent.putExtra("lessonPackage",
				position == lessonPackages.size() ? null : lessonPackages
						.get(position));
		intent.putExtra("type", courseType);
		intent.putExtra("subjectName", subjects.get(subjectItem.getPosition()).subject.getName());
		// The position is returned by the child so an edit can replace the same entry.
		intent.putExtra("position", position);
		// Request code 1 is the one matched in onActivityResult.
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			hasBackTip = true;
			switch (requestCode) {

			case 1:// 编辑课包信息
				Bundle bundle = data.getExtras();
				// This local operateType comes from the child and is separate from the field: 1
				// appends the returned package, any other value replaces the entry at the returned
				// position.
				int operateType = bundle.getInt("operateType");
				
				LessonPackage lessonPackage = bundle
						.getParcelable("lessonPackage");
				
				if (operateType == 1) {
					lessonPackages.add(lessonPackage);
				} else {
					int position = bundle.getInt("position");
					lessonPackages.set(position, lessonPackage);
				}
				mAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public void onDeleteCoursePackageListener(int position) {
		// The entry is removed from the shared list and the adapter redrawn; delete mode ends once
		// the adapter reports a single item.
		lessonPackages.remove(position);
		mAdapter.notifyDataSetChanged();
		if (mAdapter.getCount() == 1) {
			isOperating = false;
		}
	}

	@Override
	public void refreshUi() {
		// Reloads packages; the reply arrives as WHAT_GET_LESSON_PACKAGE_LIST and goes to
		// responseGettingPackageList.
		new GettingLessonPackageListTask(handler, this).execute();
	}


	
	/**
	 * Looks up the loaded level with this code; if none exists, any non-zero minute or price
	 * counts as a change, else price and time are compared. Example: loaded junior 100 for 45
	 * minutes against the item's 100 for 60 gives true.
	 */
	private boolean isLevelChanged(SubjectLevelItem item, int level){
		if(course != null && course.getSubjectLevels() != null && !course.getSubjectLevels().isEmpty()){
			SubjectLevel subjectLevel = null;
			for(SubjectLevel s: course.getSubjectLevels()){
				if(s.getLevel() == level){
					subjectLevel = s;
					break;
				}
			}
			if(subjectLevel == null){
				return !(item.getMinute() == 0 && item.getPrice() == 0);
			}else{
				return !(subjectLevel.getPrice() == item.getPrice() && subjectLevel.getTime() == item.getMinute());
			}
		}else{
			return !(item.getMinute() == 0 && item.getPrice() == 0);
		}
	}
	
	@Override
	public boolean saveBefore() {
		return 
		(

				course != null
				&& (course.getSubject().getName() != null && !course.getSubject().getName().equals(subjectItem.getDescribeTv().getText().toString()))
				|| isLevelChanged(juniorItem, 0)
				|| isLevelChanged(middleItem, 1)
				|| isLevelChanged(heightItem, 2)
				|| isLevelChanged(playerItem, -1)
				
				
				
				
				)
				
				||
				hasBackTip;
		
		
	}

}
