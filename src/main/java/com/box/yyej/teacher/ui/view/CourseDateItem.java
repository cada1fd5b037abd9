/*
 * Shows one class time in a single TextView, styled in code as a white rounded row with icon_time
 * on the left and ele_arrow_right on the right.
 */
package com.box.yyej.teacher.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.box.yyej.base.bean.ClassTime;
import com.box.yyej.base.utils.CommonRecyclerViewAdapter;
import com.box.yyej.teacher.R;

/**
 * 课程时间
 */
public class CourseDateItem extends TextView implements CommonRecyclerViewAdapter.RecyclerViewControl<ClassTime> {
    public ClassTime data;

    public CourseDateItem(Context context) {
        this(context, null);
    }

    public CourseDateItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextAppearance(context, R.style.Font_Subhead_Black);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        setPadding(context.getResources().getDimensionPixelSize(R.dimen.dp12),
                context.getResources().getDimensionPixelSize(R.dimen.dp16),
                context.getResources().getDimensionPixelSize(R.dimen.dp12),
                context.getResources().getDimensionPixelSize(R.dimen.dp16));
        setBackgroundResource(R.drawable.shape_white_rect_8);
        setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.dp8));
        setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_time, 0,
                R.drawable.ele_arrow_right, 0);
    }

    @Override
    public void setValue(ClassTime value) {
        // The value is stored even when null, but a null value leaves the text unchanged, so a
        // reused view keeps its previous time.
        this.data = value;
        if (value != null) {
            StringBuilder str = new StringBuilder();
            if (value != null) {
                // The text is the week label from week_array1 indexed by week, two spaces, then
                // beginTime~endTime; a week index outside the array throws.
                str.append(getContext().getResources().getStringArray(R.array.week_array1)[value.week])
                        .append("  ")
                        .append(value.beginTime)
                        .append("~")
                        .append(value.endTime);
            }
            setText(str.toString());
        }
    }

    @Override
    public ClassTime getValue() {
        return this.data;
    }
}
