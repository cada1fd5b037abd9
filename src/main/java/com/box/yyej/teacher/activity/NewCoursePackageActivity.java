/*
 * Builds a form for adding or editing one lesson package, with a lesson-count picker, a per-lesson
 * price reduction and an expiry date chosen on a year/month/day wheel. initView wires the views
 * and a watcher that recomputes the promotion total. initData builds the picker arrays and reads
 * the launching extras; when a package is passed in, it prefills the form before initPackageDate
 * positions the date wheel. Submitting writes the form into a LessonPackage and returns it, with
 * the operate type and list position, as the activity result. saveBefore compares the form with
 * the passed package or with the defaults, and falls back on the isChanged flag that
 * onDateSelected sets.
 */
package com.box.yyej.teacher.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.box.base.utils.CalendarUtils;
import com.box.base.utils.StringHelper;
import com.box.base.utils.ViewAnimationUtil;
import com.box.yyej.data.LessonPackage;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.ui.CourseDescription;
import com.box.yyej.ui.BaseTitlebar;
import com.box.yyej.ui.WheelBirthDayTextView;
import com.lidroid.xutils.view.annotation.ImgViewInject;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.MyActivityManager;
import com.pluck.library.utils.TimeUtil;
import com.pluck.library.utils.ToastUtil;
import com.pluck.library.utils.ViewOperateUtil;
import com.pluck.library.utils.ViewTransformUtil;

import java.text.MessageFormat;
import java.util.Date;

/**
 * 创建或编辑课程包
 */
public class NewCoursePackageActivity extends BaseLayoutActivity implements WheelBirthDayTextView.OnDateSelected,
		BaseTitlebar.OnSaveBeforeListener {
	@ViewInject(height = 90, id = R.id.tv_head)
	private TextView headTv;
	/** 购买课时数量 */
	@ViewInject(height = 136, id = R.id.item_course_length)
	private CourseDescription courseLengthItem;
	/** 更改学生的单节课时出价 */
	@MarginsInject(left = 34)
	@ViewInject(height = 136, id = R.id.txt_change_price)
	private TextView chagePriceTv;
	/** 增减出价 */
	@MarginsInject(left = 15, right = 15)
	@ViewInject(id = R.id.et_down_price, width = 100)
	private EditText priceDownEt;
	/** 选择有效时间 */
	@PaddingInject(left = 34)
	@ViewInject(height = 136, id = R.id.txt_useful_date)
	private TextView usefulDateTv;
	@PaddingInject(right = 34)
	@ViewInject(id = R.id.wheel_useful_date)
	private WheelBirthDayTextView usefulDateWheel;

	/** 新学生单节课时最终价格：***金币 */
	@MarginsInject(bottom = 20, right = 34)
	@ViewInject(id = R.id.tv_total_promation)
	private TextView totalPromationTv;
	/**
	 * 1、如需更改新学生课程单价，点击【更改新学生单价】 2、如不需更改，【减价金币】设置为0，或者【有效时间】、【减价金币】为空
	 * 3、如这里设置了减价，将覆盖任何其他形式的低价优惠
	 */
	@MarginsInject(left = 34, right = 10, top = 40)
	@ImgViewInject(id = R.id.iv_info, src = R.drawable.icon_tip)
	private ImageView iconTip;
	@ViewInject(id = R.id.tv_info)
	@MarginsInject(right = 34, top = 30)
	private TextView inofTv;
	/** warning */
	@PaddingInject(left = 20)
	@ViewInject(height = 68, id = R.id.txt_warining)
	private TextView wariningTv;

	@ViewInject(height = 96, id = R.id.tv_title)
	private TextView submitTv;

	/**
	 * Package being edited, taken from the "lessonPackage" extra; it stays null while adding until
	 * submit creates one.
	 */
	private LessonPackage lessonPackage;

	/**
	 * Lesson count choices "4" to "25"; index 0 stands for 4 lessons, so a count of n sits at
	 * index n - 4.
	 */
	private String[] lengthArray;
	
	/**
	 * Appended to the chosen date at submit so the expiry falls at the end of that day.
	 */
	private static String MAX_TIME = "23:59";

	// 新增还是编辑课程包数据的标记，统一用这个字段通知上一个界面上是更新还是添加
	private int operateType = 1;

	/**
	 * Twenty formatted year labels starting with the current year, so a year's wheel index is its
	 * offset from now.
	 */
	private String[] arrayYear;

	private String[] arrayMonth;

	private String[] arrayDate;

	/**
	 * Month labels from the current month through December; with currMonth 9 (October) it holds 12
	 * - 9 = 3 labels.
	 */
	private String[] currMonthArray;

	/**
	 * Day labels from today to the end of this month, today included; on the 29th of a 31-day
	 * month it holds 31 - 29 + 1 = 3 labels.
	 */
	private String[] currDateArray;

	private int currYear;

	private int currMonth;

	private int currDate;

	/**
	 * Wheel index of the lesson count; initLessonPackage sets it before initData hands it to the
	 * picker.
	 */
	private int numberPosition;

	private int yearPosition;

	private int monthPosition;

	private int datePosition;
	
	/**
	 * List position from the launching intent, returned unchanged with the result.
	 */
	private int position;
	/**
	 * Set once the user picks on the date wheel; saveBefore returns it when no other field
	 * differs.
	 */
	private boolean isChanged;

	@Override
	public void initView() {
		inflateLayout(0, R.layout.title_text, R.layout.page_new_course_package);
		titlebar.setTitle(R.string.text_new_lesson_package);
		titlebar.setBackBtnState(true);
		submitTv.setText(R.string.text_save);
		// Registers this activity so the titlebar can call saveBefore.
		titlebar.setOnSaveBeforeListener(this);
		usefulDateWheel.setOnDateSelected(this);
		ViewOperateUtil.editTextLengthFilter(this, priceDownEt, 4, "");
		priceDownEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty field counts as 0, and the total shown is reduction times lesson count,
				// e.g. 5 with 10 lessons gives 50.
				int pi = TextUtils.isEmpty(s) ? 0 : Integer.parseInt(s.toString());
				int dc = TextUtils.isEmpty(courseLengthItem.getDescribeTv().getText().toString()) ? 0 : Integer
						.parseInt(courseLengthItem.getDescribeTv().getText().toString());
				String value = StringHelper.formatStyle(Color.parseColor("#f16637"),
						getResources().getDimensionPixelSize(R.dimen.sp30),
						getResources().getString(R.string.message_format_total_promation), pi * dc).toString();
				totalPromationTv.setText(value);
			}
		});
	}

	@Override
	public void initData() {
		lengthArray = new String[22];
		for (int i = 0; i < 22; i++) {
			lengthArray[i] = i + 4 + "";
		}
		// The deprecated Date getters give years since 1900 and a 0-based month, so currMonth runs
		// 0 to 11 while month labels count from 1.
		currYear = new Date().getYear() + 1900;
		currMonth = new Date().getMonth();
		currDate = new Date().getDate();
		arrayYear = new String[20];
		arrayMonth = getResources().getStringArray(R.array.array_month);
		for (int i = 0; i < 20; i++) {
			arrayYear[i] = String.format(getResources().getString(R.string.format_year), currYear + i);
		}
		// Initial day labels are sized for the first year label and the first month label.
		arrayDate = new String[CalendarUtils.getMaxDateInMonthStr(arrayYear[0], arrayMonth[0])];
		for (int i = 0; i < arrayDate.length; i++) {
			arrayDate[i] = String.format(getResources().getString(R.string.format_date), i + 1);
		}

		// The extras must be present; "position", "type" and "subjectName" are read in both add
		// and edit modes.
		Bundle extras = getIntent().getExtras();
		position = extras.getInt("position");
		setHeadTitle(extras.getInt("type"), extras.getString("subjectName"));
		// A passed package switches to edit mode, retitling the page and prefilling the form.
		if (extras.getParcelable("lessonPackage") != null) {
			titlebar.setTitle(R.string.text_edit_lesson_package);
			lessonPackage = extras.getParcelable("lessonPackage");
			initLessonPackage(lessonPackage);
		} else {
			usefulDateWheel.setText(R.string.text_click_select_date);
			// 新学生单节课时最终价格
			String value = StringHelper.formatStyle(Color.parseColor("#f16637"), getResources()
					.getDimensionPixelSize(R.dimen.sp30),
					getResources().getString(R.string.message_format_total_promation), 0).toString();
			totalPromationTv.setText(value);
		}
		// Runs after initLessonPackage so numberPosition already holds the edited count.
		courseLengthItem.setArray(lengthArray, numberPosition);
		initPackageDate();
	}

	private void initPackageDate() {
		currMonthArray = new String[12 - currMonth];
		// The + 1 converts the 0-based month for CalendarUtils.getMaxDateInMonth.
		currDateArray = new String[CalendarUtils.getMaxDateInMonth(currYear, currMonth + 1) - currDate + 1];
		for (int i = 0; i < currMonthArray.length; i++) {
			currMonthArray[i] = arrayMonth[currMonth + i];
		}
		for (int i = 0; i < currDateArray.length; i++) {
			currDateArray[i] = String.format(getResources().getString(R.string.format_date), currDate + i);
		}
		if (lessonPackage != null && lessonPackage.getExpireTime() != null) {
			Date parseDate = TimeUtil.parseDate(lessonPackage.getExpireTime(), "yyyy-MM-dd HH:mm:ss");
			if (parseDate != null) {
				// Expiry in the current month keeps the shortened month and day lists; the day
				// index is the offset from today, clamped to 0 for a past day, e.g. today the 10th
				// and expiry the 25th gives index 15.
				if (currYear == parseDate.getYear() + 1900 && currMonth == parseDate.getMonth()) {
					if (parseDate.getDate() - currDate >= 0) {
						datePosition = parseDate.getDate() - currDate;
					} else {
						datePosition = 0;
					}
					usefulDateWheel.setArray(arrayYear, currMonthArray, currDateArray, yearPosition, 0, datePosition, 0);
				} else {
					// Same year, other month: a full day list for the expiry month, a month index
					// offset from the current month (clamped to 0), and day index date - 1.
					if (currYear == parseDate.getYear() + 1900) {
						arrayDate = new String[CalendarUtils.getMaxDateInMonth(currYear, parseDate.getMonth() + 1)];
						for (int i = 0; i < arrayDate.length; i++) {
							arrayDate[i] = String.format(getResources().getString(R.string.format_date), i + 1);
						}
						if (parseDate.getMonth() - currMonth >= 0) {
							monthPosition = parseDate.getMonth() - currMonth;
						} else {
							monthPosition = 0;
						}
						usefulDateWheel.setArray(arrayYear, currMonthArray, arrayDate, yearPosition, monthPosition,
								parseDate.getDate() - 1, 0);
					} else {
						// Other year: full month and day lists, year index is the year difference
						// and month index is the 0-based month.
						arrayDate = new String[CalendarUtils.getMaxDateInMonth(parseDate.getYear() + 1900, parseDate.getMonth() + 1)];
						for (int i = 0; i < arrayDate.length; i++) {
							arrayDate[i] = String.format(getResources().getString(R.string.format_date), i + 1);
						}
						usefulDateWheel.setArray(arrayYear, arrayMonth, arrayDate, parseDate.getYear() + 1900 - currYear,
								parseDate.getMonth(), parseDate.getDate() - 1, 0);
					}
				}
				// Whichever branch positioned the wheel, its text shows the formatted expiry.
				usefulDateWheel.setText(TimeUtil.formatDate(parseDate,
						getResources().getString(R.string.text_detail_date)));
			} else {
				// An unparseable expiry falls back to today's position and the placeholder text.
				usefulDateWheel.setArray(arrayYear, currMonthArray, currDateArray, 0, 0, 0, 0);
				usefulDateWheel.setText(R.string.text_click_select_date);
			}
		} else {
			usefulDateWheel.setArray(arrayYear, currMonthArray, currDateArray, 0, 0, 0, 0);
			usefulDateWheel.setText(R.string.text_click_select_date);
		}
	}

	/**
	 * Makes the form read-only: the pickers and the reduction field are disabled, save is hidden
	 * and the warning line with its icon expands.
	 */
	private void isSystemPackage() {
		courseLengthItem.setClickAble(false);
		priceDownEt.setFocusable(false);
		priceDownEt.setFocusableInTouchMode(false);
		usefulDateWheel.setClickAble(false);
		submitTv.setVisibility(View.GONE);
		wariningTv.setCompoundDrawablePadding(ViewTransformUtil.layoutWidth(this, 10));
		wariningTv.setCompoundDrawables(
				ViewTransformUtil.getTransformDrawable(this, R.drawable.icon_tip_warning), null,
				null, null);
		ViewAnimationUtil.expand(wariningTv);
	}

	/**
	 * 初始化课程包数据
	 */
	private void initLessonPackage(LessonPackage lessonPackage) {
		if (lessonPackage != null) {
			// Package type 0 is shown read-only.
			if (lessonPackage.getPackageType() == 0) {
				isSystemPackage();
			}
			// 2 marks the result as an edit; adding keeps the initial 1.
			operateType = 2;
			courseLengthItem.setContentTv(lessonPackage.getLessonCount() + "");
			// A count of 0 maps to index 0; otherwise, e.g., 10 lessons maps to index 6 in
			// lengthArray.
			if (lessonPackage.getLessonCount() == 0) {
				numberPosition = 0;
			} else {
				numberPosition = lessonPackage.getLessonCount() - 4;
			}
			// The stored reduction is negative; the field shows its magnitude truncated to a whole
			// number, e.g. -12.5 shows "12".
			int parseInt = new Float(Math.abs(lessonPackage.getDeltaPrice())).intValue();
			priceDownEt.setText("" + parseInt);
			// Puts the cursor after the prefilled text.
			priceDownEt.setSelection(priceDownEt.getText().length());
		}
	}

	/**
	 * @param type 所属教材类型
	 * @param subject 所属教材
	 * 设置标题等相关信息
	 */
	private void setHeadTitle(int type, String subject) {
		// type indexes the published_course_type array directly, so it must lie within that array.
		String typeName = getResources().getStringArray(R.array.published_course_type)[type];
		headTv.setText(typeName + " | " + subject);
	}

	@OnClick(R.id.tv_title)
	private void onSubmitClick(View v) {
		// Editing reuses the passed object, so fields this form never sets keep their values.
		lessonPackage = (lessonPackage == null) ? new LessonPackage() : lessonPackage;
		lessonPackage.setLessonCount(Integer.parseInt(courseLengthItem.getDescribeTv().getText().toString()));
		// A reduction is required; when it is empty, only a toast is shown and the page stays
		// open.
		if (!TextUtils.isEmpty(priceDownEt.getText())) {
			// A positive entry is stored negated, e.g. "15" becomes -15.0; 0 is stored as is.
			float promotion = Float.parseFloat(priceDownEt.getText().toString()) > 0 ? -Float.parseFloat(priceDownEt
					.getText().toString()) : Float.parseFloat(priceDownEt.getText().toString());
			lessonPackage.setDeltaPrice(promotion);
			lessonPackage.setName(MessageFormat.format(
					getResources().getString(R.string.text_format_lesson_count),
					Integer.parseInt(courseLengthItem.getDescribeTv().getText().toString())));
			// The wheel text plus MAX_TIME is parsed with the text_lesson_package_date pattern and
			// reformatted; when parsing fails, such as on placeholder text, the expiry is left
			// unchanged.
			if(!TextUtils.isEmpty(usefulDateWheel.getText())) {
				Date parse = TimeUtil.parseDate(usefulDateWheel.getText().toString() + " " + MAX_TIME,
						getResources()
						.getString(R.string.text_lesson_package_date));
				if (parse != null) {
					lessonPackage.setExpireTime(TimeUtil.formatDate(parse,
							"yyyy-MM-dd HH:mm:ss"));
				}
			}
			// Every saved package gets type 1, unlike the read-only type 0.
			lessonPackage.setPackageType((byte) 1);
			lessonPackage.setPackageType((byte) 1);
			Intent intent = new Intent(this, AddCourseActivity.class);
			intent.putExtra("operateType", operateType);
			intent.putExtra("lessonPackage", lessonPackage);
			intent.putExtra("position", position);

			setResult(RESULT_OK, intent);
			// Closes the page after setResult so the result reaches the caller.
			MyActivityManager.getAppManager().finishActivity(this);
		} else {
			ToastUtil.alert(this, R.string.text_please_input_promation_price);
		}
	}

	@Override
	public void refreshUi() {
	}

	@Override
	public void onDateSelected(String year, String month, int yearPosition, int monthPosition) {
		isChanged = true;
		// Rebuilds the day labels for the picked year and month.
		arrayDate = new String[CalendarUtils.getMaxDateInMonthStr(year, month)];
		for (int i = 0; i < arrayDate.length; i++) {
			arrayDate[i] = String.format(getResources().getString(R.string.format_date), i + 1);
		}
		usefulDateWheel.setArray(arrayMonth, arrayDate);
		// Drops the label's last character to get the month number, e.g. "3月" gives 3, compared
		// with currMonth + 1 because currMonth is 0-based.
		int currMonth1 = Integer.parseInt(month.substring(0, month.length() - 1));
		// In the first year, picking up to the current month restores the shortened lists so past
		// days can't be chosen; a later month in the first year keeps the remaining months with
		// full days; other years show everything.
		if (yearPosition == 0 && currMonth1 <= (currMonth + 1)) {

			usefulDateWheel.setArray(currMonthArray, currDateArray);
		} else if (yearPosition == 0) {

			usefulDateWheel.setArray(currMonthArray, arrayDate);
		} else {
			usefulDateWheel.setArray(arrayMonth, arrayDate);
		}
	}

	@Override
	public boolean saveBefore() {
		// Returns true when the form differs from its starting state.
		boolean isEdited = true;
		if (lessonPackage == null) {
			// New package: counts as edited when the count isn't the default 4, any reduction is
			// typed, or the wheel text parses as a real date rather than the placeholder.
			if (Integer.parseInt(courseLengthItem.getDescribeTv().getText().toString()) != 4
					|| !TextUtils.isEmpty(priceDownEt.getText())
					|| (usefulDateWheel.getText() != null && TimeUtil.parseDate(usefulDateWheel
							.getText().toString(), "yyyy" + "年" + "MM" + "月" + "dd" + "日") != null)) {
				return isEdited;
			}
		} else {
			int count = 0;
			// Edit mode: an emptied reduction field counts as edited.
			if (TextUtils.isEmpty(priceDownEt.getText())) {
				return isEdited;
			} else {
				if (Integer.parseInt(courseLengthItem.getDescribeTv().getText().toString()) != lessonPackage
						.getLessonCount()) {
					count += 1;
				}
				if (!TextUtils.isEmpty(priceDownEt.getText())
						&& -lessonPackage.getDeltaPrice() != Float.parseFloat(priceDownEt.getText().toString())) {
					count += 1;
				}
				if (count > 0) {
					return isEdited;
				}
			}
		}
		// Otherwise only a pick on the date wheel counts as an edit.
		isEdited = isChanged;
		return isEdited;
	}

}
