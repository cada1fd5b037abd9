/*
 * Header cell showing one weekday label in a week grid. setWeekDate stores the text and writes it
 * into the label, and getWeekDate returns the stored value.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.box.yyej.teacher.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class OneWeekGvItem extends LinearLayout {

    @ViewInject(id = R.id.tv_dayof_week, height = 74, width = 88)
    private TextView tv_dayof_week;

    private String weekDate;

    public String getWeekDate() {
        return weekDate;
    }

    public void setWeekDate(String weekDate) {
        this.weekDate = weekDate;
        tv_dayof_week.setText(weekDate);
    }

    public OneWeekGvItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.item_gv_week_day, this);

        // Fills tv_dayof_week and applies its annotated size, so setWeekDate can write to it once
        // construction finishes.
        ViewUtils.inject(this);
    }
}
