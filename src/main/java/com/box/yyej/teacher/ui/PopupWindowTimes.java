/*
 * Builds a year-and-month picker panel that reports a single date as either a start or an end
 * date. setTimeType prepares it: it hides the time-label row, fills the left wheel with the last
 * 31 years and the right with twelve months, and sets middle defaults. It also registers listeners
 * that track the picked strings. The confirm button joins the year and month text and parses it
 * with the text_year_month pattern. Depending on timeType, the result goes into startDate or
 * endDate and the other is set to null; the empty area reports two nulls.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.box.yyej.teacher.R;
import com.box.yyej.ui.TimePickerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PopupWindowTimes extends RelativeLayout {

    @PaddingInject(bottom = 30, top = 30)
    @ViewInject(id = R.id.rl_select_time)
    private RelativeLayout rl_select_time;
    @ViewInject(height = 90, id = R.id.rl_time_bg)
    private RelativeLayout time_bg;
    @MarginsInject(bottom = 22, top = 22, right = 20)
    @ViewInject(id = R.id.bt_sure,width = 136,height = 68)
    private Button bt_sure;
    @ViewInject(height = 88, id = R.id.ll_set_time)
    private LinearLayout ll_set_time;
    @ViewInject(height = 460, id = R.id.tp_start_time,width = 360)
    private TimePickerView tp_satart_time;
    @ViewInject(height = 460, id = R.id.tp_end_time,width = 360)
    private TimePickerView tp_end_time;

    private Date srcDate;
    private byte type;
    private String timeType;
    private List<String> startTime1 = new ArrayList<>();
    private List<String> endTime = new ArrayList<>();
    /**
     * Picked year and month strings, concatenated on confirm before parsing.
     */
    private String yearStr,monthStr;
    private Date startDate, endDate;
    private OnDatePickerSelectedListener selectListener;
    private String text;

    public void setText(String text){
        this.text = text;
        bt_sure.setText(text);
    }
    public String getText(){
        return text;
    }

    public Button getBt_sure() {
        return bt_sure;
    }

    public void setBt_sure(Button bt_sure) {
        this.bt_sure = bt_sure;
    }

    public PopupWindowTimes(Date srcDate, Context context,OnDatePickerSelectedListener selectListener) {
        this(context,selectListener);
        // Assigned after the delegated constructor has inflated and injected the layout.
        this.srcDate = srcDate;
    }

    public PopupWindowTimes(Context context,OnDatePickerSelectedListener selectListener) {
        super(context);
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflate.inflate(R.layout.popup_window_select_time, this);
        ViewUtils.inject(this);
        this.selectListener = selectListener;
    }

    @OnClick(R.id.bt_sure)
    protected void onSureBtottonCLick(View view) {
        // Before setTimeType runs, timeType is null and both dates are null, so the listener gets
        // two nulls. A timeType other than start_time or end_time sends the dates as they stand.
        if (timeType != null) {
            if (timeType.equals("start_time")) {
                startDate = TimeUtil.parseDate(yearStr+monthStr, getResources().getString(R.string.text_year_month));
                endDate = null;
            }
            if (timeType.equals("end_time")) {
                endDate = TimeUtil.parseDate(yearStr+monthStr, getResources().getString(R.string.text_year_month));
                startDate = null;
            }
        }
        selectListener.onDatePickerSelected(startDate,endDate);
    }

    @OnClick(R.id.empty_view)
    protected void emptyViewOnClick(View view){
        selectListener.onDatePickerSelected(null,null);
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
        startTime1.clear();
        endTime.clear();
        ll_set_time.setVisibility(View.GONE);

        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Inclusive range: if the current year is Y, entries run from Y-30 to Y, 31 in all.
        for (int i = year - 30; i <= year; i++) {
            startTime1.add( String.format(getContext().getResources().getString(R.string.text_year),i));
        }
        // Months 1 to 12, each formatted with the text_month resource.
        for (int i = 1; i < 13; i++) {
            endTime.add(String.format(getContext().getResources().getString(R.string.text_month),i));
        }

        tp_satart_time.setData(startTime1);
        tp_end_time.setData(endTime);


        tp_satart_time.setOnSelectListener(new TimePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                yearStr = text;
            }
        });
        tp_end_time.setOnSelectListener(new TimePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                monthStr = text;
            }
        });
        // Defaults are the middle entries: index 31 / 2 = 15, which is year Y-15, and index 12 / 2
        // = 6, which is the seventh month. Confirm uses them if neither wheel reports a selection.
        yearStr = startTime1.get(startTime1.size()/2);
        monthStr = endTime.get(endTime.size()/2);
        // startDate is pre-parsed from the defaults, though confirming with start_time or end_time
        // recomputes the date from yearStr and monthStr.
        startDate = TimeUtil.parseDate(yearStr+monthStr, getResources().getString(R.string.text_year_month));
    }

    public interface OnDatePickerSelectedListener {
        void onDatePickerSelected(Date startDate, Date endDate);
    }
}
