/*
 * Builds a vertical radio list of filter options with thin dividers between them and reports
 * choices to one listener. setValue inflates a button per item, checks the one equal to
 * defaultValue and tags each with its item index. The listener gets two callbacks:
 * onFilterRadioItemCheck from the group's checked-change and onFilterRadioItemClick from each
 * button's click. A tap that changes the choice therefore fires both.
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
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.box.yyej.teacher.R;
import com.pluck.library.utils.ViewTransformUtil;

/**
 * 过滤弹出框
 */
public class FilterRadioPanel extends RadioGroup implements RadioGroup.OnCheckedChangeListener {
    private LayoutInflater inflater;
    private String defaultValue;
    private int length;
    private Context context;
    private Drawable selectDrawable;
    private Drawable unSelectDrawable;
    private ColorStateList colorStateList;
    private OnFilterRadioItemCheckListener onFilterRadioItemCheck;
    public FilterRadioPanel(Context context) {
        this(context, null);
    }

    public FilterRadioPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selectDrawable = ViewTransformUtil.getTransformDrawable(context, R.drawable.filter_icon_slected);
        unSelectDrawable = ViewTransformUtil.getTransformDrawable(context, R.drawable.blank);
        colorStateList = context.getResources().getColorStateList(R.color.button_333333_ff9900);
        // The group listens to itself. Set the listener before setValue if the default choice
        // should be reported, because check() inside setValue fires onCheckedChanged.
        setOnCheckedChangeListener(this);
    }

    public void setValue(String[] items, String defaultValue) {
        this.defaultValue = defaultValue;
        // length is kept for getChildRadioButton, whose padding divides by it. An empty array adds
        // nothing and never reaches that division.
        length = items.length;
        for (int i = 0; i < length; i++) {
            RadioButton radioButton = getChildRadioButton(items[i], i);
            addView(radioButton, radioButton.getLayoutParams());
            // Matching uses equals against defaultValue, so a null default leaves no button
            // checked.
            if (items[i].equals(defaultValue)) {
                check(radioButton.getId());
            }
            // A divider goes between buttons but not after the last one, so n items give n-1
            // dividers and 2n-1 children in the group.
            if ((i + 1) != length) {
                View view = new View(context);
                view.setBackgroundColor(context.getResources().getColor(R.color.color_dddddd));
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                ViewTransformUtil.layoutParams(view, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                addView(view, view.getLayoutParams());
            }
        }
    }

    private RadioButton getChildRadioButton(String item, final int position) {
        RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.panel_radiobutton, null);
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(context, null);
        layoutParams.weight = 1f;
        layoutParams.width = RadioGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewTransformUtil.layoutHeigt(context, 90);
        radioButton.setLayoutParams(layoutParams);
        radioButton.setGravity(Gravity.CENTER);
        radioButton.setText(item);
        radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp16));
        radioButton.setBackgroundResource(R.drawable.button_white_f5f5f5);
        radioButton.setTextColor(colorStateList);
        // getStateImg builds a state drawable from the blank and selected icons, drawn left of the
        // text.
        radioButton.setCompoundDrawablesWithIntrinsicBounds(ViewTransformUtil.getStateImg(context, unSelectDrawable, selectDrawable, unSelectDrawable), null, null, null);
        // Left padding shrinks as the item count grows. With 3 items, 90 / 3 = 30 design units are
        // scaled by layoutWidth; integer division drops remainders, so 4 items give 22.
        radioButton.setPadding(ViewTransformUtil.layoutWidth(context, 90 / length), 0, 0, 0);
        // The tag is the item index, not the child index, because dividers are children too.
        // onCheckedChanged reads it back.
        radioButton.setTag(position);
        radioButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click reports the position even when the button was already checked, which
                // onCheckedChanged would not.
                if (onFilterRadioItemCheck != null) {
                    onFilterRadioItemCheck.onFilterRadioItemClick(position);
                }
            }
        });
        return radioButton;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Looks up the checked button by id and passes its tag to the listener as the item index.
        RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
        if (onFilterRadioItemCheck != null)
            onFilterRadioItemCheck.onFilterRadioItemCheck((int) radioButton.getTag());
    }

    public interface OnFilterRadioItemCheckListener {
        void onFilterRadioItemCheck(int position);

        void onFilterRadioItemClick(int position);
    }

    public void setOnFilterRadioItemClickListener(OnFilterRadioItemCheckListener onFilterRadioItemCheck) {
        this.onFilterRadioItemCheck = onFilterRadioItemCheck;
    }
}
