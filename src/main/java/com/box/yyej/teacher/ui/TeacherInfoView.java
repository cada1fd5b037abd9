/*
 * Compound input row with a title, a collapsible template panel toggled by a question icon, and a
 * multi-line edit box that can be filled from that template. The constructor inflates the layout
 * and injects the annotated views before any field is used. Template text arrives through
 * setTemplateContent and is copied into the box by the apply button: directly when the box is
 * empty, or after a confirm dialog otherwise. Expanding the panel from the icon is left to the
 * registered listener, which may call showTemplate.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.base.utils.ViewAnimationUtil;
import com.box.yyej.teacher.R;
import com.box.yyej.ui.ConfirmDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ImgViewInject;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.ViewOperateUtil;
import com.pluck.library.utils.ViewTransformUtil;

import java.text.MessageFormat;

public class TeacherInfoView extends RelativeLayout {

	@ViewInject(id = R.id.tv_template, height = 68)
	private TextView templateTv;

	@ImgViewInject(id = R.id.iv_tip, src = R.drawable.btn_question)
	@PaddingInject(left = 34, right = 34)
	private ImageView tipIv;

	@ViewInject(id = R.id.rl_template)
	@PaddingInject(left = 22, top = 24, right = 22, bottom = 22)
	private RelativeLayout templateRL;

	@ViewInject(id = R.id.tv_title, height = 68)
	@PaddingInject(left = 36)
	private TextView titleTv;

	@ViewInject(id = R.id.tv_template_content)
	@PaddingInject(left = 32, top = 10, right = 32, bottom = 32)
	private TextView templateContentTv;

	@ViewInject(id = R.id.et, height = 270)
	@PaddingInject(left = 32, top = 32, right = 32, bottom = 32)
	private EditText et;

	@ViewInject(id = R.id.rl_botton, height = 90)
	private RelativeLayout bottonRL;

	@ViewInject(id = R.id.line_center, height = 70)
	private View lineCenter;

	@ViewInject(id = R.id.line_left)
	@MarginsInject( left = 32, right = 20, top = 34)
	private View lineLeft;

	@ViewInject(id = R.id.line_right)
	@MarginsInject( left = 20, right = 32, top = 34)
	private View lineRight;

	private String title;
	/**
	 * Source for both the panel text and the apply action; it stays null until setTemplateContent
	 * is called.
	 */
	private String templateContent;
	/**
	 * Icon states swapped by showTemplate and hideTemplate; both are built once in the constructor
	 * from the two question drawables.
	 */
	private Drawable tipIconOpen;
	private Drawable tipIconClose;
    private OnChageTemplateStatusListener listener;

	public TeacherInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.item_teacher_info, this);
		// Injection has to follow inflation, because the annotated fields are filled from the
		// views just inflated; they are all null before this call.
		ViewUtils.inject(this);

		setFocusable(true);
		setFocusableInTouchMode(true);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TeacherInfoView);
		// Index 0 is the first attribute of the TeacherInfoView styleable; it serves as both the
		// row title and the argument of the template heading.
		title = ta.getString(0);

		// MessageFormat replaces {0} in format_template with the title; a null title is rendered
		// as the text null.
		templateTv.setText(MessageFormat.format(getResources().getString(R.string.format_template), title));
		tipIconClose = ViewTransformUtil.getTransformDrawable(getContext(), R.drawable.btn_question);
		tipIconOpen = ViewTransformUtil.getTransformDrawable(getContext(), R.drawable.btn_question_on);
		titleTv.setText(title);
		// templateContent is still null here, so the panel starts empty until setTemplateContent
		// is called.
		templateContentTv.setText(templateContent);
		
		if (ta != null) {
			ta.recycle();
		}
	}
	
	public void setTemplateContent(String value) {
		this.templateContent = value;
		templateContentTv.setText(value);
	}
	
	/**
	 * Collapses the panel with an animation and shows the closed icon; it is public, so the
	 * listener or the owner can call it too.
	 */
	public void hideTemplate() {
    	ViewAnimationUtil.collapse(templateRL);
    	tipIv.setImageDrawable(tipIconClose);
    }
	
	/**
	 * Counterpart of hideTemplate: expands the panel and shows the open icon.
	 */
	public void showTemplate() {
    	ViewAnimationUtil.expand(templateRL);
    	tipIv.setImageDrawable(tipIconOpen);
    }
	
	/**
	 * Returns null rather than an empty string when nothing is typed, so callers only need to test
	 * for null.
	 */
	public String getContent() {
		return TextUtils.isEmpty(et.getText()) ? null : et.getText().toString();
	}
	
	public void setContent(String content) {
		// Replaces the box text directly, with no confirmation, unlike the apply button.
		et.setText(content);
	}
	
	@OnClick(R.id.iv_tip)
	private void onTipClick(View view) {
		// An open panel collapses here. A closed one is not expanded by this view; instead the
		// listener is told, and nothing happens when no listener is set.
		if (templateRL.getVisibility() == View.VISIBLE) {
			hideTemplate();
		} else {
			if(listener!=null){
				listener.onChageTemplateStatusListener(this);
			}
		}
	}
	
	@OnClick(R.id.tv_close_template)
	private void onCloseTemplateClick(View view) {
		hideTemplate();
	}
	
	@OnClick(R.id.tv_apply_template)
	private void onApplyTemplateClick(View view) {
		// A non-empty box is not overwritten silently: the dialog's positive button does the copy,
		// and cancel keeps the typed text.
		if (!TextUtils.isEmpty(et.getText())) {
			createDialog().show();
		} else {
			et.setText(templateContent);
		}
	}
	
	public void lengthFilter(int number, String errorMsg) {
		// Caps the edit box at number characters, passing errorMsg along; the work is done by
		// ViewOperateUtil.
		ViewOperateUtil.editTextLengthFilter(getContext(), et, number, errorMsg);
	}
	
	/**
	 * Builds a new dialog on each call. The positive action reads templateContent at click time,
	 * so whatever was last set by setTemplateContent is what gets applied.
	 */
	private ConfirmDialog createDialog() {
		ConfirmDialog.Builder builder = new ConfirmDialog.Builder(getContext());
		builder.setTitle(R.string.text_warm_tip).setMessage(R.string.tip_over_ride);
		builder.setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton(R.string.text_sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				et.setText(templateContent);
				dialog.dismiss();
			}
		});
		return builder.create();
	}

	public interface OnChageTemplateStatusListener {
		/**
		 * Called with this view when the user taps the icon while its template panel is closed.
		 */
		public void onChageTemplateStatusListener(TeacherInfoView teacherInfoView);
	}

	public OnChageTemplateStatusListener getListener() {
		return listener;
	}

	public void setListener(OnChageTemplateStatusListener listener) {
		this.listener = listener;
	}
}
