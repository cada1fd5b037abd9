/*
 * Renders one row of a review list: the sender's avatar and name, the send time, the review title,
 * and the reviewed lesson's title with its start-end period, plus a reply button. setValue copies
 * the review, its sender and its lesson into public fields before filling the views. A reply
 * listener receives the whole item, so it can read which review and list position were clicked.
 * The constructor inflates the layout, binds the fields and reads the format strings that setValue
 * uses.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.yyej.data.Lesson;
import com.box.yyej.data.LessonReview;
import com.box.yyej.sqlite.db.Person;
import com.box.yyej.teacher.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.TimeUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class LessonReviewListItem extends RelativeLayout {

	/**
	 * The list position passed to setValue, kept so that reply handlers know which row this is.
	 */
	public int position;
	public LessonReview lessonReview;
	public Lesson lesson;
	public Person sender;
	@ViewInject(id = R.id.rl_lesson_review)
	@PaddingInject(left = 22, right = 22, bottom = 22)
	private RelativeLayout rl;
	@ViewInject(id = R.id.tv_head_icon, width = 90, height = 90)
	@MarginsInject(top = 22, right = 20, bottom = 30)
	private ImageView iconIMV;
	@ViewInject(id = R.id.tv_name)
	@MarginsInject(top = 24)
	private TextView nameTV;
	@ViewInject(id = R.id.tv_time)
	private TextView tv_time;
	@ViewInject(id = R.id.iv_review)
	private TextView reviewTv;
	@ViewInject(id = R.id.iv_lesson, height = 60)
	@PaddingInject(left = 16)
	private TextView lessonTv;
	@ViewInject(id = R.id.btn_reply, width = 136, height = 68)
	@MarginsInject(top = 30)
	private TextView replyTv;
	@ViewInject(id = R.id.iv_me_reply)
	private TextView meReplyTv;

	private Context context;
	private Resources r;
	/**
	 * Read once in the constructor: a format for the review title, a format for the lesson line,
	 * and two date patterns, one for the send time and one for the lesson start.
	 */
	private String reviewFormat, reviewLessonFormat,timeFormat,timeFormat1;
	private OnReplyListener listener;

	public LessonReviewListItem(Context context) {
		super(context);
		this.context = context;
		r = context.getResources();
		LayoutInflater inflater = LayoutInflater.from(context);
		ViewUtils.inject(inflater.inflate(R.layout.item_lesson_review, this));

		nameTV.getPaint().setFakeBoldText(true);
		reviewFormat = r.getString(R.string.text_review_format);
		reviewLessonFormat = r.getString(R.string.text_review_lesson_format);
		timeFormat = getResources().getString(
				R.string.time_format2);
		timeFormat1 = getResources().getString(
				R.string.time_format3);
	}

	/**
	 * Expects a review whose lesson is non-null, while the sender may be null. Callers must handle
	 * the declared checked Exception.
	 */
	public void setValue(LessonReview value,int position) throws Exception {
		this.position=position;
		lessonReview = value;
		sender = lessonReview.getSender();
		lesson = value.getLesson();

		nameTV.setText(sender != null ? sender.getName() : null);

		RequestCreator cr;
		// With a sender head URL, Picasso shows the default avatar while loading and if the load
		// fails. Without one, it loads the default avatar directly.
		if (sender != null && !TextUtils.isEmpty(sender.getHeadUrl())) {
			cr = Picasso.with(getContext()).load(sender.getHeadUrl())
					.placeholder(R.drawable.avatar_default)
					.error(R.drawable.avatar_default);
		} else {
			cr = Picasso.with(getContext()).load(R.drawable.avatar_default);
		}
		cr.into(iconIMV);
		
		tv_time.setText(TimeUtil.formatDate(value
				.getTimeSend(),timeFormat));
		reviewTv.setText(String.format(reviewFormat, lessonReview.getTitle()));

		// The period is the start time in the second date pattern, a hyphen, then the end time as
		// hours and minutes, so a lesson ending at 15:30 gives "<start>-15:30".
		StringBuffer reriod = new StringBuffer(TimeUtil.formatDate(
				lesson.getStartTime(),timeFormat1));
		reriod.append('-');
		reriod.append(TimeUtil.formatDate(lesson.getEndTime(),"HH:mm"));
		lessonTv.setText(String.format(reviewLessonFormat, lesson.getTitle()
				, reriod));
	}

	@OnClick(R.id.btn_reply)
	private void replyOnClick(View v) {
		if (listener != null) {
			listener.onReplyListener(this);
		}
	}

	public void setOnReplyListener(OnReplyListener listener) {
		this.listener = listener;
	}

	public interface OnReplyListener {
		void onReplyListener(LessonReviewListItem item);
	}

}
