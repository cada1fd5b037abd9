/*
 * Shows one course name, with an underline, as a tab in a grid or strip of course tabs. A pre-draw
 * listener sizes the underline to the text's measured width and pins it to the bottom of the row.
 * setPosition must come before setCourseList, because the list is read at that index, and the item
 * at position 0 starts out styled as selected. Clicks report the course and its position to
 * OnCourseClickListener, and setSelected switches between the selected and plain style.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.yyej.teacher.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.ViewTransformUtil;

import java.util.List;

public class CourseGvItem extends RelativeLayout {

    @ViewInject(height = 80, id = R.id.tv_course)
    @PaddingInject(left = 20, right = 20)
    private TextView courseTv;

    @ViewInject(height = 1, id = R.id.item_course_line)
    private View lineBottom;

    /**
     * The full course list shared by all tabs; each item reads only the entry at its own position.
     */
    private List<String> courseList;

    private boolean isSelected;
    private Context context;
    private int position;

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    public List<String> getCourseList() {
        return courseList;
    }

    private OnCourseClickListener onCourseClickListener;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public CourseGvItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.item_gv_course, this);
        ViewUtils.inject(this);
        ViewTreeObserver vto = courseTv.getViewTreeObserver();
        // One params object is reused on every pass, which lets the identity check in onPreDraw
        // see that it is already applied.
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int width =  courseTv.getMeasuredWidth();
                // Setting the same params again asked for a new layout, and so a new frame, forever.
                if (lineBottom.getLayoutParams() == lp && lp.width == width) {
                    return true;
                }
                // The height is scaled from 6 design units and the width copies the text's
                // measured width, so the underline spans the text.
                lp.height = (ViewTransformUtil.layoutHeigt(getContext(), 6));
                lp.width = width;
                lineBottom.setLayoutParams(lp);
                return true;
            }
        });
    }

    @OnClick(R.id.tv_course)
    protected void onCourseClick(View view) {
        // Needs both the listener and the list set, since neither is checked for null here.
        onCourseClickListener.onCourseClickListener(courseList.get(position), position);
    }

    @Override
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
        if (isSelected) {
            lineBottom.setVisibility(VISIBLE);
            courseTv.setTextAppearance(context, R.style.textStyle16spC3cbed7Blod);
        } else {
            lineBottom.setVisibility(GONE);
            courseTv.setTextAppearance(context, R.style.textStyle16spC333);
        }
    }

    public void setCourseList(List<String> courseList) {
        this.courseList = courseList;
        courseTv.setText(courseList.get(position));
        if (getPosition() == 0) {
            lineBottom.setVisibility(VISIBLE);
            courseTv.setTextAppearance(context, R.style.textStyle16spC3cbed7Blod);
        } else {
            lineBottom.setVisibility(GONE);
            courseTv.setTextAppearance(context, R.style.textStyle16spC333);
        }
    }

    public OnCourseClickListener getOnCourseClickListener() {
        return onCourseClickListener;
    }

    public void setOnCourseClickListener(OnCourseClickListener onCourseClickListener) {
        this.onCourseClickListener = onCourseClickListener;
    }

    public interface OnCourseClickListener {
        void onCourseClickListener(String course, int position);
    }
}
