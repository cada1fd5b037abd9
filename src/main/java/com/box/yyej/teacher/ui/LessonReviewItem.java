/*
 * Shows one lesson review as the sender's name, put into a format string from resources, above the
 * review's comment text. The constructor inflates the layout into this view and binds the
 * annotated fields, so setLessonReview works only after construction.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.box.yyej.data.LessonReview;
import com.box.yyej.teacher.R;
import com.box.yyej.ui.AutoFitTextView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.ViewInject;

public class LessonReviewItem extends LinearLayout {

	@ViewInject(id = R.id.tv_name)
	@MarginsInject(top = 46, bottom = 46)
	private AutoFitTextView nameTv;

	@ViewInject(id = R.id.tv_comment)
	private TextView commentTv;

	private LessonReview lessonReview;

	public LessonReviewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.item_lesson_comment, this);
		ViewUtils.inject(this);
	}

	public LessonReview getLessonReview() {
		return lessonReview;
	}

	public void setLessonReview(LessonReview lessonReview) {
		this.lessonReview = lessonReview;
		// The review's sender must be non-null, since its name is read directly.
		nameTv.setText(String.format(getResources().getString(
				R.string.text_review_sender), lessonReview.getSender()
				.getName()));
		// With no content, the comment view keeps whatever text it had, such as the layout's
		// default or an earlier review's.
		if (this.lessonReview.getContent() != null) {
			commentTv.setText(lessonReview.getContent().toString());
		}
	}
}
