/*
 * Lets the user write a teaching-case description of at most 260 characters and pick a year and
 * month, then returns the result as a SuccessCase to the calling screen. init reads the extras,
 * builds the year and month wheel labels, and pre-fills both fields when an existing case is being
 * edited. returnResult validates the input and puts the case, its position and no_content=false
 * into the result. Going back instead returns RESULT_OK carrying only the original no_content
 * flag.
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
import com.box.yyej.data.SuccessCase;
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
 * 添加教学案例
 */
public class EditSuccessInstanceActivity extends BaseActivity
	implements PopupWindowTimes.OnDatePickerSelectedListener
{
	@ViewInject(id = R.id.titlebar)
	private Titlebar titlebar;
	@PaddingInject(left = 30)
	@ViewInject(height = 70, id = R.id.tv_describe_case)
	private TextView describeCaseTv;
	@ViewInject(id = R.id.et_describe_case)
	private LimitEditTextView caseEt;
	@PaddingInject(left = 30)
	@ViewInject(height = 70, id = R.id.tv_time)
	private TextView timeTv;
	@ViewInject(height=136, id = R.id.rl_date)
	private RelativeLayout dateRl;
	@ViewInject(id = R.id.rl_content)
	private RelativeLayout contentRl;
	@MarginsInject(left = 30)
	@ViewInject(height = 68, width = 270, id = R.id.tv_start_time)
	private WheelDateTextView startTimeTv;
	@MarginsInject(right = 30)
	@ViewInject(id = R.id.tv_save)
	private TextView saveTv;
	private PopupWindowTimes popItem;
	private PopupWindow popupWindow;
	/**
	 * The wheel's labels: arrayLeft holds 40 years counting down from the current year, and
	 * arrayRight holds months 1 to 12.
	 */
	private String[] arrayRight;
	private String[] arrayLeft;
	private int yearPosition;
	private int monthPosition;
	private int maxNumber;
	/**
	 * The caller's "position" extra, echoed back so the caller knows which entry the case belongs
	 * to. It is 0 when absent.
	 */
	private int operate;
	private SuccessCase successCase;
	/**
	 * Passed back unchanged on back so the caller keeps its empty-state flag.
	 */
	private boolean noContent;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_edit_success_instance);
		ViewUtils.inject(this);
		maxNumber  = 260;
		caseEt.setMaxNumber(maxNumber);
		init();
	}

	private void init()
	{
		successCase = new SuccessCase();
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			noContent = bundle.getBoolean("no_content", false);
			operate = bundle.getInt("position");//交给修改
			SuccessCase modifyCase = bundle.getParcelable("success_case");
			// initDate must run before initCase, because initCase searches the label arrays it
			// fills.
			initDate();
			if(modifyCase != null){
				initCase(modifyCase);
			}
		}
		initPopupWindow();
	}
	private void initDate()
	{
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		arrayLeft = new String[40];
		arrayRight = new String[12];
		// For current year Y, index 0 is Y and index 39 is Y-39, each formatted with text_year.
		for (int i = 0; i < 40; i++)
		{
			arrayLeft[i] = String.format(
					getResources().getString(R.string.text_year), year--);
		}
		for (int i = 0; i < 12; i++)
		{
			arrayRight[i] =String.format(
					getResources().getString(R.string.text_month), i + 1);
		}
		startTimeTv.setArray(arrayLeft, arrayRight, 0, 0, null);
	}
	
	/**
	 * 返回结果
	 */
	protected boolean returnResult() {
		// The shown text must parse with the text_year_month pattern, and an empty or unparsable
		// value is rejected.
		if(TextUtils.isEmpty(startTimeTv.getText()) || TimeUtil.parseDate(startTimeTv.getText().toString(), getResources().getString(R.string.text_year_month)) == null){  //选择的时间
			ToastUtil.alert(this, getResources().getString(R.string.toast_set_time));
			return false;
		}else if (TextUtils.isEmpty(caseEt.editText.getText().toString())){   //没有添加案例
			ToastUtil.alert(this, getResources().getString(R.string.toast_set_case));
			return false;
		}else {
			successCase.setContent(caseEt.editText.getText().toString());
			String month = startTimeTv.getText().toString();  //只有年月
			successCase.setDate(TimeUtil.parseDate(month, getResources().getString(R.string.text_year_month)));
			// Rejects any month after the current one by comparing against the first day of this
			// month. The current month itself passes.
			if (successCase.getDate().getTime() > TimeUtil.getMonthFirstDay(new Date()).getTime()) {
				ToastUtil.alert(this, getResources().getString(R.string.toast_time_error));  //选择的时间大于当前的时间
				return false;
			}
		}
		Intent intent = new Intent(this, SuccessInstanceActivity.class);  
		intent.putExtra("position", operate);
		intent.putExtra("success_case", successCase);
		intent.putExtra("no_content", false);
		setResult(RESULT_OK, intent);
		return true;
	}

	@OnClick(R.id.tv_save)
	protected void onSaveTvClick(View view)
	{
		if(returnResult()){
			finishAct();
		}
	}
	
	@OnClick(R.id.ib_back)
	protected void onBackClick(View view) {
		// Back returns RESULT_OK without a success_case extra, so the caller has to tell this case
		// apart by the missing case.
		Intent intent = new Intent(this, SuccessInstanceActivity.class);
		intent.putExtra("no_content", noContent);
		setResult(RESULT_OK, intent);
		finishAct();
	}
	
	private void initCase(SuccessCase modifyCase)
	{
		successCase.setContent(modifyCase.getContent());
		successCase.setDate(modifyCase.getDate());
		for (int i = 0; i < arrayLeft.length; i++)
		{
			if(null != arrayLeft[i]
					&& arrayLeft[i].equals(String.format(getResources().getString(R.string.text_year), modifyCase.getDate().getYear()+1900))){
				yearPosition = i;
				break;
			}
		}
		for (int i = 0; i < arrayRight.length; i++)
		{
			if(null != arrayRight[i]
					&& arrayRight[i].equals(String.format(getResources().getString(R.string.text_month), modifyCase.getDate().getMonth()+1))){//getMonth的取值范围是0-11
				monthPosition = i;
				break;
			}
		}
		startTimeTv.setText(TimeUtil.formatDate
				(modifyCase.getDate(), getResources().getString(R.string.text_year_month)));
		caseEt.editText.setText(modifyCase.getContent());
		if (modifyCase.getContent() != null) {
			caseEt.editText.setSelection(modifyCase.getContent().length());
		}
		// Re-applies the arrays with the found indexes so the wheel opens on the case's own year
		// and month.
		startTimeTv.setArray(arrayLeft, arrayRight,
				yearPosition, monthPosition, null);
	}
	private void initPopupWindow()
	{
		if (popItem == null)
		{
			popItem = new PopupWindowTimes(this,EditSuccessInstanceActivity.this);
		}
		// A full-screen, focusable popup wrapping the date picker, which is created only once.
		popupWindow = new PopupWindow(popItem, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		popupWindow.setAnimationStyle(R.style.popupAnimationNew);
	}

	@Override
	public void onDatePickerSelected(Date startDate, Date endDate)
	{
		popupWindow.dismiss();
		String strTime = "";
		if(startDate != null)
		{   
			// Picked dates are shown as yyyy-MM and also stored on successCase, though
			// returnResult later re-parses the text.
			strTime = TimeUtil.formatDate(startDate,"yyyy-MM");
			startTimeTv.setText(strTime);
			successCase.setDate(startDate);
		}
		
	}

}
