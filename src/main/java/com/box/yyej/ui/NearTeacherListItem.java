/*
 * Builds a horizontal row: a fixed-size avatar, a column with the name and the subjects that takes
 * the spare width, and a distance label at the right. The RecyclerViewControl method setValue
 * fills all of these from a Teacher. The child views are created once in the constructor and only
 * their contents change, so setValue sets every one of them on each call.
 */
package com.box.yyej.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.box.yyej.R;
import com.box.yyej.sqlite.db.Subject;
import com.box.yyej.sqlite.db.Teacher;
import com.box.yyej.ui.adapter.RecyclerViewAdapter;
import com.pluck.library.utils.ViewTransformUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Row of the nearby-teacher list: avatar, name, the subjects taught and the distance.
 */
public class NearTeacherListItem extends LinearLayout implements RecyclerViewAdapter.RecyclerViewControl<Teacher> {

	/** The teacher shown. */
	public Teacher value;

	private final ImageView avatarIv;
	private final TextView nameTv;
	private final TextView subjectTv;
	private final TextView distanceTv;

	public NearTeacherListItem(Context context) {
		this(context, null);
	}

	public NearTeacherListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(android.view.Gravity.CENTER_VERTICAL);
		setBackgroundColor(Color.WHITE);
		int padding = ViewTransformUtil.layoutWidth(context, 22);
		// Horizontal padding comes from layoutWidth and vertical padding from layoutHeigt, the
		// same pairing used for the avatar size.
		setPadding(padding, ViewTransformUtil.layoutHeigt(context, 20), padding, ViewTransformUtil.layoutHeigt(context, 20));

		avatarIv = new ImageView(context);
		// CENTER_CROP fills the whole 100-by-100 layout box and crops whatever extends past it.
		avatarIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(avatarIv, new LayoutParams(ViewTransformUtil.layoutWidth(context, 100), ViewTransformUtil.layoutHeigt(context, 100)));

		LinearLayout textLl = new LinearLayout(context);
		textLl.setOrientation(VERTICAL);
		// Width 0 with weight 1 lets the text column take all the space left of the distance
		// label, which pushes that label to the right edge.
		LayoutParams textParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		textParams.leftMargin = padding;
		addView(textLl, textParams);

		nameTv = new TextView(context);
		nameTv.setSingleLine(true);
		nameTv.setTextColor(Color.parseColor("#333333"));
		nameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp16));
		textLl.addView(nameTv);

		subjectTv = new TextView(context);
		subjectTv.setSingleLine(true);
		// One line, with "..." at the end when the teacher's subject list is too long.
		subjectTv.setEllipsize(TextUtils.TruncateAt.END);
		subjectTv.setTextColor(Color.parseColor("#666666"));
		subjectTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp12));
		LayoutParams subjectParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		subjectParams.topMargin = ViewTransformUtil.layoutHeigt(context, 10);
		textLl.addView(subjectTv, subjectParams);

		distanceTv = new TextView(context);
		distanceTv.setTextColor(Color.parseColor("#999999"));
		distanceTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp12));
		addView(distanceTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void setValue(Teacher teacher) {
		// The value is stored before the null check. A null teacher therefore clears value while
		// the views keep their current contents.
		this.value = teacher;
		if (teacher == null) {
			return;
		}
		// With no URL, any pending Picasso load into this reused ImageView is cancelled first, so
		// a late result cannot replace the default avatar.
		if (TextUtils.isEmpty(teacher.getHeadUrl())) {
			Picasso.with(getContext()).cancelRequest(avatarIv);
			avatarIv.setImageResource(R.drawable.avatar_default);
		} else {
			// Picasso shows the default avatar while the image loads and again if loading fails.
			Picasso.with(getContext()).load(teacher.getHeadUrl()).placeholder(R.drawable.avatar_default)
					.error(R.drawable.avatar_default).into(avatarIv);
		}
		nameTv.setText(teacher.getName());
		StringBuilder subjects = new StringBuilder();
		List<Subject> list = teacher.getSubjects();
		if (list != null) {
			for (Subject subject : list) {
				// Two spaces go only between names, so a list of Math and English gives "Math
				// English"; a null or empty list gives empty text.
				if (subjects.length() > 0) {
					subjects.append("  ");
				}
				subjects.append(subject.getName());
			}
		}
		subjectTv.setText(subjects);
		// Math.round turns the distance into a whole number, so 1234.6 becomes "1235". That number
		// fills the text_m_distance format string.
		distanceTv.setText(String.format(getResources().getString(R.string.text_m_distance),
				String.valueOf(Math.round(teacher.getDistance()))));
	}
}
