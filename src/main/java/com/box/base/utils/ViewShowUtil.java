package com.box.base.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.box.yyej.sqlite.db.Subject;
import com.pluck.library.utils.ViewTransformUtil;

import java.util.List;

/**
 * Shows lists of things as rows of small labels.
 */
public class ViewShowUtil {

	private ViewShowUtil() {
	}

	/**
	 * Fills the layout with a label per subject name, at most max of them; when there are more,
	 * a last label "…" says so.
	 */
	public static void showMoreSubjectView(LinearLayout layout, List<Subject> subjects, int max) {
		layout.removeAllViews();
		if (subjects == null) {
			return;
		}
		Context context = layout.getContext();
		int count = 0;
		for (Subject subject : subjects) {
			if (subject == null) {
				continue;
			}
			if (count == max) {
				layout.addView(label(context, "…"));
				break;
			}
			layout.addView(label(context, subject.getName()));
			count++;
		}
	}

	private static TextView label(Context context, String text) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setSingleLine(true);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.parseColor("#666666"));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewTransformUtil.layoutWidth(context, 24));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.rightMargin = ViewTransformUtil.layoutWidth(context, 10);
		tv.setLayoutParams(params);
		return tv;
	}
}
