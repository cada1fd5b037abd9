/*
 * Builds, in code, a vertical list of course rows: for each new subject id a head row, a tappable
 * "more" row, and a hidden container for extra rows that the "more" row reveals. setHeadData
 * builds a head section the first time it sees a subject id and afterwards only updates that row's
 * count text. addItem puts extra rows into the container built by the most recent new head, so
 * setHeadData must have run first. Heads and extra rows share one id-to-row map, so a repeated id,
 * of either kind, only updates the count shown on the row already stored. Each row carries its
 * subject id as a tag, and onClick turns that tag back into an int for the listener.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.base.utils.ViewAnimationUtil;
import com.box.yyej.teacher.R;
import com.pluck.library.utils.ViewTransformUtil;

public class PublishedCourseItem extends LinearLayout implements View.OnClickListener {
    private Context context;
    /**
     * Icon shown on every head row, read once in the constructor from the first attribute of the
     * PublishedCourseItem styleable.
     */
    private Drawable targetDrawable;
    /**
     * Maps each subject id to its row, whether head or extra; it is the only check setHeadData and
     * addItem use to decide between building a row and updating its count.
     */
    private SparseArray<RelativeLayout> sparseArray = new SparseArray<>();
    private OnPublishedCourseClickListener listener;
    /**
     * Hidden container made by the latest initHeadView call; each new head replaces it, so later
     * addItem calls fill only the newest section, and it stays null until the first head exists.
     */
    private LinearLayout other;
    /**
     * Replaced on every new head; the tap handler works from the tapped view, not from this field.
     */
    private LinearLayout moreLl;

    public interface OnPublishedCourseClickListener {
        void onPublishedCourseClickListener(int subjectId);
    }

    public PublishedCourseItem(Context context) {
        this(context, null);
    }

    public PublishedCourseItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        // Index 0 in getDrawable is the first attribute declared in the styleable; the array is
        // recycled at once because only this one value is kept.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PublishedCourseItem);
        targetDrawable = array.getDrawable(0);
        array.recycle();

    }

    /**
     * Appends three children directly to this layout, in a fixed order: head row, "more" row,
     * hidden container. The tap handler depends on that order. The three are built and added in
     * one pass, then the head is registered in the map.
     */
    private void initHeadView(String title, String courseCount, int subjectId) {
        RelativeLayout headItem = new RelativeLayout(context);
        LayoutParams layoutParamsLl = new LayoutParams(LayoutParams.MATCH_PARENT, ViewTransformUtil
                .layoutHeigt(context, 136));
        headItem.setLayoutParams(layoutParamsLl);
        addView(headItem);
        // The id is stored boxed as a tag; onClick later parses its toString form back into an
        // int.
        headItem.setTag(subjectId);
        headItem.setOnClickListener(this);
        ImageView ivSubject = new ImageView(context);
        // The id only needs to be unique inside this head row; the title and the divider are
        // placed RIGHT_OF it.
        ivSubject.setId(R.id.iv);
        headItem.addView(ivSubject);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewTransformUtil.layoutWidth(getContext
                (), 44), ViewTransformUtil
                .layoutHeigt(context, 44));
        params.leftMargin = ViewTransformUtil.layoutWidth(context, 34);
        params.rightMargin = ViewTransformUtil.layoutWidth(context, 22);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        ivSubject.setImageDrawable(targetDrawable);
        ivSubject.setLayoutParams(params);

        TextView titleTv = new TextView(context);
        headItem.addView(titleTv);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        // Placing the title RIGHT_OF the icon puts it after the icon's 22-unit right margin.
        params1.addRule(RelativeLayout.RIGHT_OF, R.id.iv);
        titleTv.setLayoutParams(params1);

        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp14));
        titleTv.setTextColor(Color.parseColor("#333333"));
        titleTv.setText(title);

        ImageView ivArrow = new ImageView(getContext());
        ivArrow.setId(R.id.arrow);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        params2.rightMargin = ViewTransformUtil.layoutWidth(getContext(), 30);
        params2.leftMargin = ViewTransformUtil.layoutWidth(getContext(), 30);
        ivArrow.setLayoutParams(params2);
        ivArrow.setImageDrawable(ViewTransformUtil.getTransformDrawable(getContext(), R.drawable.btn_arrow));
        headItem.addView(ivArrow);

        TextView courseCountTv = new TextView(getContext());
        courseCountTv.setTag(title);
        // setHeadData and addItem find the count again by this id, as on an extra row.
        courseCountTv.setId(R.id.courseCount);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params3.addRule(RelativeLayout.CENTER_VERTICAL);
        params3.addRule(RelativeLayout.LEFT_OF, R.id.arrow);

        courseCountTv.setLayoutParams(params3);
        courseCountTv.setTextColor(Color.parseColor("#999999"));
        courseCountTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp14));
        headItem.addView(courseCountTv);
        courseCountTv.setText(courseCount);

        View line = new View(context);
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .MATCH_PARENT, 1);
        params4.addRule(RelativeLayout.RIGHT_OF, R.id.iv);
        params4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        line.setLayoutParams(params4);
        line.setBackgroundColor(Color.parseColor("#dddddd"));
        headItem.addView(line);

        moreLl = new LinearLayout(context);
        moreLl.setOrientation(LinearLayout.VERTICAL);
        moreLl.setGravity(Gravity.CENTER);
        // Tapping hides the "more" row and reveals the extra rows, the container added right after
        // it. Nothing in this class hides them again.
        moreLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewAnimationUtil.collapse(v);
                // The index is looked up at tap time, so the container is still found correctly
                // after more sections are appended below.
                ViewAnimationUtil.expand(getChildAt(indexOfChild(v) + 1));
            }
        });
        moreLl.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bottom_line_dddddd));
        LinearLayout.LayoutParams layoutParamsLl2 = new LayoutParams(LayoutParams.MATCH_PARENT, ViewTransformUtil
                .layoutHeigt(context, 136));
        // A negative top margin of 2 design units pulls this row up so it overlaps the bottom edge
        // of the head row.
        layoutParamsLl2.topMargin = ViewTransformUtil
                .layoutHeigt(context, -2);
        moreLl.setLayoutParams(layoutParamsLl2);
        addView(moreLl);

        TextView moreTv = new TextView(context);
        LinearLayout.LayoutParams layoutParamsLl3 = new LayoutParams(LayoutParams
                .WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        moreTv.setTextColor(Color.parseColor("#666666"));
        moreTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp14));
        moreTv.setLayoutParams(layoutParamsLl3);
        moreTv.setGravity(Gravity.CENTER_VERTICAL);
        moreTv.setText(R.string.text_more_course_setting);
        moreTv.setCompoundDrawablePadding(ViewTransformUtil.layoutWidth(context, 10));
        moreTv.setCompoundDrawables(null, null, ViewTransformUtil.getTransformDrawable(context, R.drawable.cal_arrow_down),
                null);
        moreLl.addView(moreTv);

        other = new LinearLayout(getContext());
        other.setOrientation(LinearLayout.VERTICAL);
        // Starts GONE, so extra rows stay hidden until the "more" row is tapped.
        other.setVisibility(GONE);
        LayoutParams layoutParamsLl4 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        other.setLayoutParams(layoutParamsLl4);
        addView(other);

        // The head is registered only after it is fully built, so a later setHeadData with this id
        // finds its count view.
        sparseArray.put(subjectId, headItem);

    }

    /**
     * If the id is new, the whole section is built; if it is known, only the text of the view with
     * id courseCount changes, and the title is ignored.
     */
    public void setHeadData(String title, String courseCount, int subjectId) {
        if (sparseArray.get(subjectId) == null) {
            initHeadView(title, courseCount, subjectId);
        } else {
            TextView courseCountTv = (TextView) sparseArray.get(subjectId).findViewById(R.id.courseCount);
            courseCountTv.setText(courseCount);
        }
    }

    /**
     * If the id is new, a row is built inside the newest hidden container; if it is known, only
     * the count text changes and both name and last are ignored. Passing last as true leaves off
     * the bottom divider.
     */
    public void addItem(String name, String courseCount, int subjectId, boolean last) {
        if (sparseArray.get(subjectId) == null) {
            RelativeLayout item = new RelativeLayout(context);
            LayoutParams layoutParamsLl = new LayoutParams(LayoutParams.MATCH_PARENT, ViewTransformUtil
                    .layoutHeigt(context, 136));
            item.setLayoutParams(layoutParamsLl);
            other.addView(item);
            item.setTag(subjectId);
            item.setOnClickListener(this);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams
                    .WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            TextView tvName = new TextView(context);
            item.addView(tvName);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            // Extra rows have no icon, so a 100-unit left margin indents the name instead.
            params1.leftMargin = ViewTransformUtil.layoutWidth(context, 100);
            params1.addRule(RelativeLayout.CENTER_VERTICAL);
            tvName.setLayoutParams(params1);
            tvName.setText(name);
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp14));
            tvName.setTextColor(Color.parseColor("#333333"));

            ImageView ivArrow = new ImageView(getContext());
            ivArrow.setId(R.id.arrow);
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                    .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params2.addRule(RelativeLayout.CENTER_VERTICAL);
            params2.rightMargin = ViewTransformUtil.layoutWidth(getContext(), 30);
            params2.leftMargin = ViewTransformUtil.layoutWidth(getContext(), 30);
            ivArrow.setLayoutParams(params2);
            ivArrow.setImageDrawable(ViewTransformUtil.getTransformDrawable(getContext(), R.drawable.btn_arrow));
            item.addView(ivArrow);

            TextView courseCountTv = new TextView(getContext());
            courseCountTv.setId(R.id.courseCount);
            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params3.addRule(RelativeLayout.CENTER_VERTICAL);
            params3.addRule(RelativeLayout.LEFT_OF, R.id.arrow);

            courseCountTv.setLayoutParams(params3);
            courseCountTv.setTextColor(Color.parseColor("#999999"));
            courseCountTv.setText(courseCount);
            courseCountTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp14));
            item.addView(courseCountTv);

            if (!last) {
                View line = new View(context);
                RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                        .MATCH_PARENT, 1);
                params4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // The divider of an extra row is inset 80 units from the left instead of being
                // anchored to an icon.
                params4.leftMargin = ViewTransformUtil.layoutWidth(context, 80);
                line.setLayoutParams(params4);
                line.setBackgroundColor(Color.parseColor("#dddddd"));
                item.addView(line);
            }
            // Registering the row means a second call with this id updates the count instead of
            // adding a duplicate row.
            sparseArray.put(subjectId, item);
        } else {

            TextView courseCountTv = (TextView) sparseArray.get(subjectId).findViewById(R.id.courseCount);
            courseCountTv.setText(courseCount);
        }
    }

    /**
     * Handles taps on head and extra rows; a tag of 7 gives "7" and then 7. If no listener is set,
     * the tap is ignored. The "more" row has its own listener and never reaches this method.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onPublishedCourseClickListener(Integer.parseInt(v.getTag().toString()));
        }
    }

    public OnPublishedCourseClickListener getListener() {
        return listener;
    }

    public void setListener(OnPublishedCourseClickListener listener) {
        this.listener = listener;
    }
}
