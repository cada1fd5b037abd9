/*
 * Lays out a vertical radio list of filter options with a divider between each pair, and marks the
 * default option as checked. The panel listens to its own check changes and passes two kinds of
 * events to one listener: a check whenever the checked button changes, and a click on every tap,
 * even on the button already checked. Each button's tag holds its index, which is the position the
 * listener receives.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.box.yyej.teacher.R;
import com.pluck.library.utils.ViewTransformUtil;

/**
 * 课程分类筛选面板
 */
public class CourseFilterPanel extends RadioGroup implements RadioGroup.OnCheckedChangeListener {

    private Context context;

    private LayoutInflater inflater;
    private Drawable selectDrawable;
    private Drawable unSelectDrawable;
    private ColorStateList colorStateList;

    //数据源
    private String defaultValue;
    /**
     * Set by setValue before any button is built; getChildRadioButton divides by it to get the
     * left padding.
     */
    private int length;
    private OnFilterRadioItemCheckListener onFilterRadioItemCheck;

    public CourseFilterPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(RadioGroup.VERTICAL);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selectDrawable = ViewTransformUtil.getTransformDrawable(context, R.drawable.filter_icon_slected);
        unSelectDrawable = ViewTransformUtil.getTransformDrawable(context, R.drawable.blank);
        colorStateList = context.getResources().getColorStateList(R.color.button_333333_ff9900);
        // Registered before any button exists, so checking the default option in setValue already
        // fires onFilterRadioItemCheck.
        setOnCheckedChangeListener(this);
    }

    /**
     * Adds buttons after any existing children without removing them. Example: three options give
     * button, divider, button, divider, button, so there is no divider after the last one.
     */
    public void setValue(String[] params, String defaultValue) {
        this.defaultValue = defaultValue;
        length = params.length;
        for (int i = 0; i < length; i++) {
            RadioButton radioButton = getChildRadioButton(params[i], i);
            addView(radioButton, radioButton.getLayoutParams());
            // Each option equal to the default is checked; if several are equal, the last one
            // checked wins.
            if (params[i].equals(defaultValue)) {
                check(radioButton.getId());
            }
            if (i + 1 != length) {
                View view = new View(context);
                view.setBackgroundColor(context.getResources().getColor(R.color.color_dddddd));
                ViewTransformUtil.layoutParams(view, 1, 90);
                addView(view, view.getLayoutParams());
            }
        }
    }

    private RadioButton getChildRadioButton(String text, final int position) {
        RadioButton rb = (RadioButton) inflater.inflate(R.layout.panel_radiobutton, null);
        LayoutParams layoutParams = new LayoutParams(context, null);
        layoutParams.weight = 1.0f;
        layoutParams.width = RadioGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewTransformUtil.layoutHeigt(context, 90);
        rb.setLayoutParams(layoutParams);
        rb.setGravity(Gravity.CENTER_VERTICAL);
        rb.setText(text);
        rb.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().
                getDimensionPixelSize(R.dimen.sp16));
        rb.setBackgroundResource(R.drawable.button_white_f5f5f5);
        rb.setTextColor(colorStateList);
        rb.setCompoundDrawablesWithIntrinsicBounds(ViewTransformUtil.
                getStateImg(context, unSelectDrawable, selectDrawable, unSelectDrawable), null, null, null);
        rb.setCompoundDrawablePadding(ViewTransformUtil.layoutWidth(context, 14));
        // Integer division of the base width by the option count. Example: with 4 options, 144 / 4
        // = 36 design units, which are then scaled to the screen.
        rb.setPadding(ViewTransformUtil.layoutWidth(context, 144 / length), 0, 0, 0);
        rb.setTag(position);
        rb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFilterRadioItemCheck != null) {
                    onFilterRadioItemCheck.onFilterRadioItemClick(position);
                }
            }
        });
        return rb;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton rb = (RadioButton) group.findViewById(checkedId);
        if (onFilterRadioItemCheck != null) {
            onFilterRadioItemCheck.onFilterRadioItemCheck((Integer) rb.getTag());
        }
    }

    public void setOnFilterRadioItemClickListener(OnFilterRadioItemCheckListener onFilterRadioItemCheck) {
        this.onFilterRadioItemCheck = onFilterRadioItemCheck;
    }

    public interface OnFilterRadioItemCheckListener {
        void onFilterRadioItemCheck(int position);

        void onFilterRadioItemClick(int position);
    }
}
