/*
 * Fills a grid with one DaysItem per Date. An optional list of Booleans, set through
 * setWeekLessonBoolean, is handed to each cell along with its position. How a cell reads those
 * flags is up to DaysItem.
 */
package com.box.yyej.teacher.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.yyej.teacher.R;
import com.box.yyej.teacher.ui.DaysItem;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Date;
import java.util.List;

public class WeekGridAdapter extends ArrayAdapter<Date> {
    @ViewInject(height = 65, id = R.id.rl_content)
    private RelativeLayout rl_content;
    @ViewInject(width = 54, height = 54, id = R.id.tv_day)
    private TextView tv_day;
    /**
     * Null until setWeekLessonBoolean is called. Setting it does not redraw the grid by itself;
     * cells pick it up on their next getView.
     */
    private List<Boolean> weekLessonBoolean;

    public WeekGridAdapter(Context context, List<Date> data) {
        super(context, R.layout.item_gv_one_week, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DaysItem item = (DaysItem) convertView;
        if (item == null) {
            item = new DaysItem(getContext(), null);
             }
        item.setPosition(position);
        // A null or empty list is skipped, so a recycled cell keeps the flags it was last given.
        if (weekLessonBoolean != null && !weekLessonBoolean.isEmpty()) item.setWeekLessonBooleans(weekLessonBoolean);

        item.setDay(getItem(position));
        return item;
    }

    public List<Boolean> getWeekLessonBoolean() {
        return weekLessonBoolean;
    }

    public void setWeekLessonBoolean(List<Boolean> weekLessonBoolean) {
        this.weekLessonBoolean = weekLessonBoolean;
    }
}
