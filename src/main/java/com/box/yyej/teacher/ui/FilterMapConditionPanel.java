/*
 * Adds a subject filter to the base map filter panel. Tapping the subject filter builds a
 * FilterSubjectPanel on first use and then shows or hides it as a popup anchored to
 * filterSubjectRb.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.box.yyej.teacher.system.SubjectManager;
import com.box.yyej.ui.BaseFilterMapConditionPanel;

/**
 * 地图筛选条件面板
 */

public class FilterMapConditionPanel extends BaseFilterMapConditionPanel {

    public FilterSubjectPanel filterSubjectPanel;

    public FilterMapConditionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFilterSubjectClick() {
        // The panel is built once and reused. Its categories, starting subject and listener are
        // set only on the first tap, and later taps only refresh the category adapter.
        if (filterSubjectPanel == null) {
            filterSubjectPanel = new FilterSubjectPanel(getContext(), null);
            filterSubjectPanel.setValue(SubjectManager.getInstance().getCategorise());
            filterSubjectPanel.setSubject(subject);
            filterSubjectPanel.setOnSubjectItemClickListener(this);
        }
        filterSubjectPanel.handleCategoryAdapter();
        showOrhidePopupWindow(filterSubjectRb, filterSubjectPanel);
    }
}
