/*
 * A horizontal radio group of three filter buttons (subject, teacher way, advanced query) that
 * share one PopupWindow shown below the bar. A click on a button or on its surrounding layout runs
 * the same handler, which swaps that button's panel into the popup or dismisses it. The
 * teacher-way and advanced panels are built on first use and write their choices into the public
 * fields. Every change reports subjectId, teacherWay, sortBy and sex together through
 * OnFilterMapConditionClick. Dismissing the popup unchecks the last button and resets an
 * AdvancedFilterPanel to its confirmed values.
 */
package com.box.yyej.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.yyej.R;
import com.box.yyej.sqlite.db.Subject;
import com.box.yyej.sqlite.db.SubjectCategory;
import com.box.yyej.teacher.ui.FilterRadioPanel;
import com.pluck.library.utils.ViewTransformUtil;

import java.util.ArrayList;

public abstract class BaseFilterMapConditionPanel extends RadioGroup implements
		BaseFilterSubjectPanel.OnSubjectItemClickListener {

	/**
	 * 面板上科目，教师选择区域
	 */
	private TextView subjectTv;
	public RadioButton filterSubjectRb;
	private TextView teacherWayTv;
	private RadioButton filterTeacherWayRb;
	private RadioButton advancedQueryRb;
	private RelativeLayout subjectRl;
	private RelativeLayout teacherWayRl;
	private RelativeLayout advancedQueryRl;

	/**
	 * 科目分类
	 */
	private ArrayList<SubjectCategory> subjectCategorys = new ArrayList<SubjectCategory>();

	/**
	 * 当前选中的科目ID
	 */
	public String subjectId = "";
	/**
	 * 科目实例
	 */
	public Subject subject;

	/**
	 * 老师授课方式
	 */
	public byte teacherWay = 0;
	/**
	 * Labels from R.array.findteacher_filter; teacherWay is used as an index into it, so it must
	 * stay within the array's length (the default 0 shows the first label).
	 */
	private String[] teacherWayStrs;

	/**
	 * 高级筛选排序方式
	 */
	public byte sortBy = -1;
	/**
	 * 高级筛选性别
	 */
	public byte sex = -1;

	/**
	 * 上下文
	 */
	private Context context;
	private PopupWindow mPopupWindow;
	private OnFilterMapConditionClick onFilterMapConditionClick;
	private FilterRadioPanel filterTeacherWayPanel;
	private AdvancedFilterPanel advancedFilterPanel;
	/**
	 * 当前弹出面板对应的按钮
	 */
	private RadioButton checkedToggleButton;

	public BaseFilterMapConditionPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.panel_filter_map_senior, this);
		subjectTv = (TextView) view.findViewById(R.id.tv_subject);
		filterSubjectRb = (RadioButton) view
				.findViewById(R.id.rb_filter_subject);
		teacherWayTv = (TextView) view.findViewById(R.id.tv_teacher_way);
		filterTeacherWayRb = (RadioButton) view
				.findViewById(R.id.rb_filter_teacher_way);
		advancedQueryRb = (RadioButton) view.findViewById(R.id.advanced_query);
		subjectRl = (RelativeLayout) view.findViewById(R.id.rl_subject);
		teacherWayRl = (RelativeLayout) view.findViewById(R.id.rl_teacher_way);
		advancedQueryRl = (RelativeLayout) view
				.findViewById(R.id.rl_advanced_query);
		subjectRl.setOnClickListener(new RelativeLayout.OnClickListener() {

			@Override
			public void onClick(View v) {
				onFilterSubjectClick();
			}
		});
		filterSubjectRb.setOnClickListener(new RadioButton.OnClickListener() {

			@Override
			public void onClick(View v) {
				onFilterSubjectClick();
			}
		});

		teacherWayRl.setOnClickListener(new RelativeLayout.OnClickListener() {

			@Override
			public void onClick(View v) {
				onFilterTeacherWayClick();
			}
		});
		filterTeacherWayRb.setOnClickListener(new RadioButton.OnClickListener() {
			@Override
			public void onClick(View v) {
				onFilterTeacherWayClick();
			}
		});
		advancedQueryRl.setOnClickListener(new RelativeLayout.OnClickListener() {

			@Override
			public void onClick(View v) {
				onAdvancedQueryClick();
			}
		});
		advancedQueryRb.setOnClickListener(new RadioButton.OnClickListener() {
			@Override
			public void onClick(View v) {
				onAdvancedQueryClick();
			}
		});

		// Each button gets a right-side state drawable built from the same down-arrow and up-arrow
		// drawables.
		setOrientation(RadioGroup.HORIZONTAL);

		Drawable normalDrawable = ViewTransformUtil.getTransformDrawable(
				context, R.drawable.filter_arrow_down);
		Drawable selectedDrawable = ViewTransformUtil.getTransformDrawable(
				context, R.drawable.filter_arrow_up_gray);
		filterSubjectRb.setCompoundDrawablesWithIntrinsicBounds(
				null,
				null,
				ViewTransformUtil.getStateImg(context, normalDrawable,
						selectedDrawable, normalDrawable), null);
		filterTeacherWayRb.setCompoundDrawablesWithIntrinsicBounds(
				null,
				null,
				ViewTransformUtil.getStateImg(context, normalDrawable,
						selectedDrawable, normalDrawable), null);
		advancedQueryRb.setCompoundDrawablesWithIntrinsicBounds(
				null,
				null,
				ViewTransformUtil.getStateImg(context, normalDrawable,
						selectedDrawable, normalDrawable), null);
		teacherWayStrs = getResources().getStringArray(R.array.findteacher_filter);
		// Set here so the button shows the default teacher way before its panel is ever opened.
		filterTeacherWayRb.setText(teacherWayStrs[teacherWay]);
	}

	private void onAdvancedQueryClick() {
		// The panel is built once and kept, so its confirmed sort and sex survive between
		// openings.
		if (advancedFilterPanel == null) {
			advancedFilterPanel = new AdvancedFilterPanel(context, null);
			advancedFilterPanel
					.setOnAdvancedFilterClickListener(new AdvancedFilterPanel.OnAdvancedFilterClickListener() {
						@Override
						public void onAdvancedFilterClick(byte sort, byte sex) {
							// Stores the confirmed codes, reports all four conditions, then
							// dismisses; the dismiss listener calls reset(), which reapplies these
							// same values.
							BaseFilterMapConditionPanel.this.sortBy = sort;
							BaseFilterMapConditionPanel.this.sex = sex;
							if (onFilterMapConditionClick != null) {
								onFilterMapConditionClick
										.onFilterMapConditionClick(subjectId,
												teacherWay, sortBy, sex);
							}
							if (mPopupWindow != null) {
								mPopupWindow.dismiss();
							}
						}
					});
		}
		showOrhidePopupWindow(advancedQueryRb, advancedFilterPanel);
	}

	private void onFilterTeacherWayClick() {
		if (filterTeacherWayPanel == null) {
			filterTeacherWayPanel = new FilterRadioPanel(context);
			// The initial selection is given only at creation; later choices reach teacherWay
			// through the check callback below.
			filterTeacherWayPanel.setValue(teacherWayStrs,
					teacherWayStrs[teacherWay]);
			filterTeacherWayPanel
					.setOnFilterRadioItemClickListener(new FilterRadioPanel.OnFilterRadioItemCheckListener() {

						@Override
						public void onFilterRadioItemCheck(int index) {
							// Reports the new teacher way as soon as an item is checked; closing
							// the popup is left to onFilterRadioItemClick.
							teacherWay = (byte) index;
							filterTeacherWayRb.setText(teacherWayStrs[index]);
							if (onFilterMapConditionClick != null) {
								onFilterMapConditionClick
										.onFilterMapConditionClick(subjectId,
												teacherWay, sortBy, sex);
							}
						}

						@Override
						public void onFilterRadioItemClick(int index) {
							if (mPopupWindow != null) {
								mPopupWindow.dismiss();
							}
						}
					});
		}
		showOrhidePopupWindow(filterTeacherWayRb, filterTeacherWayPanel);
	}

	/**
	 * 作为筛选面板响应函数
	 * 
	 * @param toggleButton
	 *            被点击的筛选按钮
	 * @param view
	 *            需要添加到popwindow上的view
	 */
	public void showOrhidePopupWindow(final RadioButton toggleButton,
			final View view) {
		// A direct tap on a RadioButton checks it before onClick runs, so that path always shows.
		// A tap on the surrounding layout does not check the button, so it shows only if this
		// button was the last one shown; otherwise the open popup is just dismissed.
		if (toggleButton.isChecked()
				|| toggleButton == checkedToggleButton) {
			// 初始化popupwindow
			if (mPopupWindow == null) {
				// Built once and reused for all three panels; it spans the full width and wraps
				// its content height.
				mPopupWindow = new PopupWindow(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.translucent_background));
				mPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
				mPopupWindow.setOutsideTouchable(true);
				mPopupWindow
						.setOnDismissListener(new PopupWindow.OnDismissListener() {

							@Override
							public void onDismiss() {
								// Runs on every dismiss, including those from panel callbacks and
								// outside taps, so the last shown button never stays checked or
								// selected.
								checkedToggleButton.setSelected(false);
								checkedToggleButton
										.setChecked(false);
								View contentView = mPopupWindow.getContentView();
								if (contentView instanceof AdvancedFilterPanel) {
									((AdvancedFilterPanel) contentView).reset();
								}
							}
						});
				// This later background replaces the translucent one set above; with focusable and
				// outside-touchable set, a tap outside the popup dismisses it.
				mPopupWindow.setFocusable(true);
				mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			}
			// 内容未变，直接显示
			if (view == mPopupWindow.getContentView()) {
				// Anchored to the whole bar rather than the button, so every panel drops from the
				// same position.
				mPopupWindow.showAsDropDown(this, 0, 0);
				toggleButton.setSelected(true);
			}
			// 切换popwindow内容
			else {
				// Swapping the content re-lays the popup for the new panel before it is shown
				// again.
				mPopupWindow.setContentView(view);
				mPopupWindow.showAsDropDown(this, 0, 0);
				mPopupWindow.update();
			}
			// Recorded after showing so the dismiss listener knows which button to uncheck.
			checkedToggleButton = toggleButton;
		} else {
			if (mPopupWindow != null) {
				// Dismissing triggers the listener above, which unchecks the previously shown
				// button.
				mPopupWindow.dismiss();
			}
		}
	}

	/**
	 * Called for clicks on the subject button and its layout; how the subject choice is shown is
	 * left to subclasses.
	 */
	public abstract void onFilterSubjectClick();

	public void showOrHideAdvancedQuery(boolean visibilty) {
		// GONE also frees the space the advanced-query area took in the bar.
		advancedQueryRl.setVisibility(visibilty ? View.VISIBLE : View.GONE);
	}

	public void setOnFilterMapConditionClick(
			OnFilterMapConditionClick onFilterMapConditionClick) {
		this.onFilterMapConditionClick = onFilterMapConditionClick;
	}

	/**
	 * 筛选地图模式 筛选条件点击监听器
	 * 
	 */
	public interface OnFilterMapConditionClick {
		/**
		 * 条件选择变更
		 */
		public void onFilterMapConditionClick(String subjectId,
				byte teacherWay, byte sortBy, byte sex);
	}

	@Override
	public void onSubjectItemClick(Subject subject) {
		this.subject = subject;
		// A null subject means "all": the id becomes "" and the button shows the text_tv_all
		// label.
		this.subjectId = subject == null ? "" : subject.getID();
		if (subject != null)
			filterSubjectRb.setText(subject.getName());
		else
			filterSubjectRb.setText(getContext().getResources().getString(R.string.text_tv_all));
		if (onFilterMapConditionClick != null) {
			onFilterMapConditionClick.onFilterMapConditionClick(subjectId,
					teacherWay, sortBy, sex);
		}
		// Closes whichever panel is open, which also unchecks its button through the dismiss
		// listener.
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
	}

}
