/*
 * Lets a teacher edit one teaching experience: a start month, an end month and a description of at
 * most 260 characters, each month picked on wheels of year and month labels. On creation it reads
 * the list position, a no-content flag and an optional existing Experience from the intent extras.
 * It builds the wheel labels, then preselects the wheels and fills the fields from that
 * Experience. Saving checks the fields, writes them into the experience field and returns it with
 * the position as a RESULT_OK result; the back button returns only the no-content flag it
 * received.
 */
package com.box.yyej.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pluck.library.utils.TimeUtil;
import com.pluck.library.utils.ToastUtil;
import com.box.yyej.data.Experience;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.ui.PopupWindowTimes;
import com.box.yyej.ui.LimitEditTextView;
import com.box.yyej.ui.Titlebar;
import com.box.yyej.ui.WheelDateTextView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Calendar;
import java.util.Date;

/**
 * @description: 编辑授课经历
 */
public class EditTeachExperienceActivity extends BaseActivity implements PopupWindowTimes.OnDatePickerSelectedListener{
	
	
	/** 头部标题栏 */
	@ViewInject(id = R.id.titlebar)
	private Titlebar titlebar;
	/** 保存按钮 */
	@MarginsInject(right = 30)
	@ViewInject(id = R.id.tv_save)
	private TextView saveTv;
	/** 开始时间 */
	@MarginsInject(left = 30)
	@ViewInject(width = 270, height = 68, id = R.id.tv_start_time)
	private WheelDateTextView startTimeTv;
	/** 结束  */
	@ViewInject(width = 270, height = 68, id = R.id.tv_end_time)
	private WheelDateTextView endTimeTv;
	/** 日期栏 */
	@ViewInject(height = 136, id = R.id.rl_date)
	private RelativeLayout dateRl;
	/** 至 */
	@MarginsInject(left = 30, right = 30)
	@ViewInject(height = 136, id = R.id.tv_to)
	private TextView txtTo;
	/** 时长文字 */
	@PaddingInject(left = 30)
	@ViewInject(height = 70, id = R.id.tv_time_duration)
	private TextView timeDurationTv;
	/** 经历描述 */
	@PaddingInject(left = 30)
	@ViewInject(height = 70, id = R.id.tv_describe_exp)
	private TextView describeExpTV;
	/** 经历输入框*/
	@ViewInject(id = R.id.et_describe_exp)
	private LimitEditTextView expEt;
	/** pop对象  */
	private PopupWindow popupWindow; 
	/**
	 * Popup content whose picks arrive through onDatePickerSelected; it is created once and reused
	 * if initPopupWindow runs again.
	 */
	private PopupWindowTimes popItem;
	/**
	 * Working copy filled from the incoming Experience and from picker callbacks; returnResult
	 * overwrites its content and dates from the views before sending it back.
	 */
	private Experience experience;
	/** 授课经历字符长度 */
	private int maxNumber;
	/** 位置 */
	private int position;
	/** 是否包含内容 */
	private boolean noContent;
	
	/**
	 * Year labels, newest first; built by initDate and searched by initExp, so initDate must run
	 * first.
	 */
	private String arrayLeft[];
	/**
	 * Month labels, where index i holds month i + 1.
	 */
	private String arrayRight[];
	
	/**
	 * Wheel indexes found by initExp and shared by its start and end searches, so an end date with
	 * no matching label keeps the index found for the start.
	 */
	private int yearPosition = 0;
	private int monthPosition = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_edit_teach_experience);
		ViewUtils.inject(this);
		
		// The same cap is handed to the description input.
		maxNumber = 260;
		expEt.setMaxNumber(maxNumber);
		
		init();
	}

	/**
	 * @description: 获取intent data
	 */
	private void init() {
		experience = new Experience();
		// Without extras neither the wheel labels nor an existing experience are set up; only the
		// popup is still created.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			position = bundle.getInt("position");
			noContent = bundle.getBoolean("no_content", false);
			// Runs before initExp, which looks up labels in these arrays.
			initDate();
			Experience exp = bundle.getParcelable("teach_experience");
			if (exp != null) {
				initExp(exp);
			}
		}
		initPopupWindow();
	}
	
	private void initDate(){

		Calendar cal=Calendar.getInstance();//使用日历类
	    int year=cal.get(Calendar.YEAR);
	   
	    // Covers 40 years: index 0 is the current year and index 39 is 39 years earlier, each
	    // formatted with the text_year pattern.
	    arrayLeft = new String[40];
	    arrayRight = new String[12];
	    
	    for(int i=0; i< arrayLeft.length; i++){
	    	arrayLeft[i] = String.format(getResources().getString(R.string.text_year), year);
	    	year--;
	    }
	    
	    for(int i =0; i< arrayRight.length; i++){
	    	arrayRight[i] = String.format(getResources().getString(R.string.text_month), i + 1);
	    }
	    
	    // Both wheels start at the current year and the first month; initExp may move them.
	    startTimeTv.setArray(arrayLeft, arrayRight, 0, 0);
	    endTimeTv.setArray(arrayLeft, arrayRight, 0, 0);
	}

	/**
	 * @description: 校验并返回授课经历信息
	 */
	private boolean returnResult() {
		// Each date must be present and parse with the text_year_month pattern; the first check
		// that fails shows its own toast and stops.
		if (TextUtils.isEmpty(startTimeTv.getText()) ||
				TimeUtil.parseDate(startTimeTv.getText().toString(), getResources().getString(R.string.text_year_month)) == null) {
			ToastUtil.alert(this, getResources().getString(R.string.toast_start_time));
			return false;
		} else if (TextUtils.isEmpty(endTimeTv.getText()) ||
				TimeUtil.parseDate(endTimeTv.getText().toString(), getResources().getString(R.string.text_year_month)) == null) {
			ToastUtil.alert(this, getResources().getString(R.string.toast_end_time));
			return false;
		} else if (TextUtils.isEmpty(expEt.editText.getText().toString().trim())) {
			ToastUtil.alert(this, getResources().getString(R.string.toast_describe_exp));
			return false;
		}

		experience.setContent(expEt.editText.getText().toString());
		
		experience.setStartDate(TimeUtil.parseDate(startTimeTv.getText().toString(), getResources().getString(R.string.text_year_month)));
		experience.setEndDate(TimeUtil.parseDate(endTimeTv.getText().toString(), getResources().getString(R.string.text_year_month)));
		
		// Equal dates are rejected as well, so a start and end that parse to the same month fail
		// here.
		if(experience.getStartDate().getTime() >= experience.getEndDate().getTime()) {
			ToastUtil.alert(this, getResources().getString(R.string.toast_time_error));
			return false;
		}
		
		// Neither date may be later than what TimeUtil.getMonthFirstDay returns for the current
		// time; both cases reuse the time-error toast.
		if (experience.getStartDate().getTime() > TimeUtil.getMonthFirstDay(new Date()).getTime()) {
			ToastUtil.alert(this, getResources().getString(R.string.toast_time_error));
			return false;
		} 
		else if (experience.getEndDate().getTime() > TimeUtil.getMonthFirstDay(new Date()).getTime()) {
			ToastUtil.alert(this, getResources().getString(R.string.toast_time_error));
			return false;
		}
		
		Intent intent= new Intent(this, TeachExperienceActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("teach_experience", experience);
		// A saved experience always reports that content now exists.
		intent.putExtra("no_content", false);
		setResult(RESULT_OK, intent);
		return true;
		
	}
	/**
	 * @description: 返回键监听
	 * @param: @param v
	 */
	@OnClick(R.id.back)
	protected void onBackClick(View v) {
		
		Intent intent = new Intent(EditTeachExperienceActivity.this, TeachExperienceActivity.class);
		// Leaves without an experience, passing back the flag received at start, still as
		// RESULT_OK, so the caller tells the cases apart by the extras.
		intent.putExtra("no_content", noContent);
		setResult(RESULT_OK, intent);
		finishAct();
	}
	/**
	 * @description: 保存按钮监听
	 * @param: @param v
	 */
	@OnClick(R.id.tv_save)
	protected void onSaveTvClick (View v) {
		// The activity closes only when validation passed and a result was set; otherwise the
		// toast shows and editing continues.
		if (returnResult()) {
			finishAct();
		}
	}
	
	/**
	 * @description: 获取授课经历信息
	 */
	private void initExp(Experience exp) {
		experience.setContent(exp.getContent());
		experience.setStartDate(exp.getStartDate());
		
		// Date.getYear counts from 1900, so adding 1900 gives the calendar year that a label is
		// formatted from.
		for(int i =0; i< arrayLeft.length; i++){
	    	if (arrayLeft[i] != null
	    			&& arrayLeft[i].equals(String.format(getResources().getString(R.string.text_year), exp.getStartDate().getYear() + 1900))) {
	    		yearPosition = i;
	    		break;
	    	}
	    }
		
		// getMonth is zero-based, so adding 1 lines it up with arrayRight: a getMonth of 0 matches
		// index 0, the label for month 1.
		for(int i =0; i< arrayRight.length; i++){
	    	if (arrayRight[i] != null 
	    			&& arrayRight[i].equals(String.format(getResources().getString(R.string.text_month),exp.getStartDate().getMonth() + 1))) {
	    		monthPosition = i;
	    		break;
	    	}
	    }
		
		// The start wheel is set before the end searches reuse yearPosition and monthPosition.
		startTimeTv.setArray(arrayLeft, arrayRight, yearPosition, monthPosition);
		
		for(int i =0; i< arrayLeft.length; i++){
	    	if (arrayLeft[i] != null
	    			&& arrayLeft[i].equals(String.format(getResources().getString(R.string.text_year), exp.getEndDate().getYear() + 1900))) {
	    		yearPosition = i;
	    		break;
	    	}
	    }
		
		for(int i =0; i< arrayRight.length; i++){
	    	if (arrayRight[i] != null
	    			&& arrayRight[i].equals(String.format(getResources().getString(R.string.text_month),exp.getEndDate().getMonth() + 1))) {
	    		monthPosition = i;
	    		break;
	    	}
	    }
		
		endTimeTv.setArray(arrayLeft, arrayRight, yearPosition, monthPosition);
		// The stored dates come straight from exp, while the text fields are formatted with
		// text_year_month so that returnResult can parse them back.
		experience.setEndDate(exp.getEndDate());
		startTimeTv.setText(TimeUtil.formatDate(exp.getStartDate(), getResources().getString(R.string.text_year_month)));
		endTimeTv.setText(TimeUtil.formatDate(exp.getEndDate(), getResources().getString(R.string.text_year_month)));	
		expEt.editText.setText(exp.getContent());
		if (exp.getContent() != null) {
			// Puts the cursor after the existing text.
			expEt.editText.setSelection(exp.getContent().length());
		}
	}

	/**
	 * @description: 初始化PopupWindow
	 */
	private void initPopupWindow() {
		if (popItem == null) {
			popItem = new PopupWindowTimes(this, this);
		}
		// Full-screen, focusable popup that wraps popItem.
		popupWindow = new PopupWindow(popItem, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWindow.setAnimationStyle(R.style.popupAnimationNew);
	}
	/* (non-Javadoc)
	 * @see com.box.yyej.teacher.ui.PopupWindowTimes.OnDatePickerSelectedListener#onDatePickerSelected(java.util.Date, java.util.Date)
	 */
	@Override
	public void onDatePickerSelected(Date startDate, Date endDate) {
		// Closes the popup first; a null date leaves its field and the stored experience
		// unchanged.
		popupWindow.dismiss();
		if (startDate != null) {
			// The date is shown as yyyy-MM and is also stored directly in experience.
			startTimeTv.setText(TimeUtil.formatDate(startDate, "yyyy-MM"));
			experience.setStartDate(startDate);
		}
		
		if (endDate != null) {
			endTimeTv.setText(TimeUtil.formatDate(endDate, "yyyy-MM"));
			experience.setEndDate(endDate);
		}
	}
	
}
