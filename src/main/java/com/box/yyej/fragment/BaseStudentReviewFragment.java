package com.box.yyej.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.box.base.activity.BaseFragment;
import com.box.yyej.R;
import com.box.yyej.sqlite.db.Judgement;
import com.box.yyej.sqlite.db.Teacher;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pluck.library.utils.TimeUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Tab of a teacher's page with the students' reviews: their number and the teacher's score
 * ({@link #setData(Teacher)}), the reviews ({@link #setReviews(List)}) and a link to more of them
 * ({@link #moreTv}, R.id.tv_more, hidden until the subclass shows it).
 */
public abstract class BaseStudentReviewFragment extends BaseFragment {

	protected Teacher teacher;

	/** Opens all the reviews. */
	@ViewInject(id = R.id.tv_more)
	protected TextView moreTv;
	@ViewInject(id = R.id.lib_tv_review_title)
	private TextView titleTv;
	@ViewInject(id = R.id.lib_rb_teacher_score)
	private RatingBar scoreRb;
	@ViewInject(id = R.id.lib_ll_reviews)
	private LinearLayout reviewsLl;
	@ViewInject(id = R.id.lib_tv_review_empty)
	private TextView emptyTv;

	@Override
	protected int getLayoutId() {
		return R.layout.lib_fragment_student_review;
	}

	@Override
	public void initView() {
		titleTv.setText(getString(R.string.lib_review_title, 0));
	}

	/** Shows the number of reviews and the teacher's score. */
	protected void setData(Teacher teacher) {
		this.teacher = teacher;
		if (teacher == null) {
			return;
		}
		titleTv.setText(getString(R.string.lib_review_title, teacher.getReviewerCount()));
		scoreRb.setRating(teacher.getScore());
	}

	/** Shows the reviews: the student's head and name, the score, the time and the text. */
	protected void setReviews(List<Judgement> reviews) {
		reviewsLl.removeAllViews();
		boolean empty = reviews == null || reviews.isEmpty();
		emptyTv.setVisibility(empty ? View.VISIBLE : View.GONE);
		if (empty) {
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		for (Judgement review : reviews) {
			View row = inflater.inflate(R.layout.lib_item_student_review, reviewsLl, false);
			ImageView headIv = (ImageView) row.findViewById(R.id.lib_iv_student_head);
			if (!TextUtils.isEmpty(review.getStudentHeadUrl())) {
				Picasso.with(getActivity()).load(review.getStudentHeadUrl())
						.placeholder(R.drawable.default_avatar_student)
						.error(R.drawable.default_avatar_student).into(headIv);
			}
			((TextView) row.findViewById(R.id.lib_tv_student_name)).setText(TextUtils.isEmpty(review.getStudentName())
					? getString(R.string.lib_review_anonymous) : review.getStudentName());
			((RatingBar) row.findViewById(R.id.lib_rb_review_score)).setRating(review.getScore());
			((TextView) row.findViewById(R.id.lib_tv_review_time)).setText(review.getTime() == null ? ""
					: TimeUtil.formatDate(review.getTime(), "yyyy-MM-dd"));
			((TextView) row.findViewById(R.id.lib_tv_review_content)).setText(review.getContent());
			reviewsLl.addView(row);
		}
	}
}
