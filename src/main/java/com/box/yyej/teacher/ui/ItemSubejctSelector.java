/*
 * Selectable subject chip. setSubject shows a Subject's name, and setSelected swaps the text color
 * and background between a selected look and a normal look.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.box.yyej.sqlite.db.Subject;
import com.box.yyej.teacher.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 选择科目
 */
public class ItemSubejctSelector extends LinearLayout {
    //容器
    @ViewInject(height = 110, id = R.id.ll_container)
    private LinearLayout containerLl;
    @ViewInject(id = R.id.tv_subject)
    private TextView subjectTv;
    /**
     * The subject last passed to setSubject, or null before any call.
     */
    private Subject subject;

    public ItemSubejctSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.item_select_subject, this);
        ViewUtils.inject(this);
        // Called after injection because setSelected uses the injected views, so every chip starts
        // in the normal look.
        setSelected(false);
    }

    public Subject getSubject() {
        return subject;
    }

    /**
     * Does not call super, so only the colors change; the view's own selected state is left as it
     * was.
     */
    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            subjectTv.setTextColor(getResources().getColor(R.color.color_ffffff));
            containerLl.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_subject_selected));
        } else {
            subjectTv.setTextColor(getResources().getColor(R.color.textcolor_666666));
            containerLl.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_subject_normal));
        }

    }

    public void setSubject(Subject subject) {
        this.subject = subject;
        // The subject must not be null, since its name is read at once.
        subjectTv.setText(subject.getName());
    }
}
