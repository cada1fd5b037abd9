/*
 * Builds a two-wheel time picker panel with four modes chosen by setType. Mode -1 offers whole
 * hours on both wheels as a start and an end time. Modes 0, 1 and 2 offer an hour from a morning,
 * afternoon or evening range on the left and a minute on the right. setType must run before the
 * panel is shown, because it fills the wheel lists, sets labels and defaults, and registers the
 * listeners that keep the chosen strings and parsed dates current. The confirm button reports the
 * dates to OnDatePickerSelectedListener, and the empty area reports two nulls.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.yyej.teacher.R;
import com.box.yyej.ui.TimePickerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PopWindowView extends RelativeLayout {

    @PaddingInject(bottom = 30, top = 30)
    @ViewInject(id = R.id.rl_select_time)
    private RelativeLayout rl_select_time;
    @ViewInject(height = 90, id = R.id.rl_time_bg)
    private RelativeLayout time_bg;
    @MarginsInject(bottom = 22, top = 22, right = 20)
    @ViewInject(id = R.id.bt_sure, width = 136, height = 68)
    private Button bt_sure;
    @ViewInject(height = 88, id = R.id.ll_set_time)
    private LinearLayout ll_set_time;
    @ViewInject(height = 460, id = R.id.tp_start_time, width = 360)
    private TimePickerView tp_satart_time;
    @ViewInject(height = 460, id = R.id.tp_end_time, width = 360)
    private TimePickerView tp_end_time;
    @ViewInject(id = R.id.txt_start_time)
    private TextView startTimesTv;
    @ViewInject(id = R.id.txt_end_time)
    private TextView endTimesTv;

    private OnDatePickerSelectedListener selectListener;

    /**
     * Mode value from setType; -1, 0, 1 and 2 have their own ranges, and any other value leaves
     * both wheels empty.
     */
    private byte type;
    private String startTime;
    private Date startDate, endDate;
    /**
     * Last text picked on each wheel, kept as strings so the confirm button can join hour and
     * minute.
     */
    private String startTimeSeleted;
    private String endTimeSeleted;
    private String text;
    private List<String> startTimes = new ArrayList<>();
    private List<String> endTimes = new ArrayList<>();
    /**
     * Cached in the constructor and read by the listeners and the confirm handler to get the
     * format_hour pattern.
     */
    private Resources res;

    public PopWindowView(Context context, OnDatePickerSelectedListener selectListener) {
        super(context);
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflate.inflate(R.layout.popup_window_select_time, this);
        ViewUtils.inject(this);
        res = context.getResources();
        this.selectListener = selectListener;
    }

    @OnClick(R.id.bt_sure)
    protected void onSureBtottonCLick(View view) {
        // In the hour-and-minute modes, the hour and minute strings are joined with a colon and
        // parsed with format_hour into startDate. For example, the morning defaults give "09:30".
        // In mode -1 the dates set by the wheels or by setDateSection are passed unchanged.
        if (type != -1 && (startTimeSeleted != null || endTimeSeleted != null)) {
            String datePattren = res.getString(R.string.format_hour);
            this.startDate = TimeUtil.parseDate(startTimeSeleted + ":" + endTimeSeleted, datePattren);
        }

        selectListener.onDtaePickerSelected(startDate, endDate);
    }

    @OnClick(R.id.empty_view)
    protected void emptyViewOnClick(View view) {
        // Two nulls signal that the panel was dismissed without a choice.
        selectListener.onDtaePickerSelected(null, null);
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
        // Lists and defaults must be ready before setData hands them to the wheels below.
        setDateSection(type);

        tp_satart_time.setOnSelectListener(new TimePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // Empty text is ignored, so the previous selection and date survive.
                if (!TextUtils.isEmpty(text)) {
                    startTimeSeleted = text;
                    startDate = TimeUtil.parseDate(text, res.getString(R.string.format_hour));
                }
            }
        });
        tp_end_time.setOnSelectListener(new TimePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                if (!TextUtils.isEmpty(text)) {
                    endTimeSeleted = text;
                    endDate = TimeUtil.parseDate(text, res.getString(R.string.format_hour));
                }
            }
        });
        tp_satart_time.setData(startTimes);
        tp_end_time.setData(endTimes);

    }

    /**
     * 时间范围设置
     */
    private void setDateSection(byte type) {
        startTimes.clear();
        endTimes.clear();
        // Hour and minute labels are the default; mode -1 overrides them with start and end
        // labels.
        startTimesTv.setText(getContext().getResources().getString(R.string.text_hour));
        endTimesTv.setText(getContext().getResources().getString(R.string.text_minute));
        switch (type) {
            case -1:
                startTimesTv.setText(getContext().getResources().getString(R.string.text_start_time));
                endTimesTv.setText(getContext().getResources().getString(R.string.text_end_time));
                // 24 entries from 00:00 to 23:00, zero-padded below 10 so every entry has a
                // two-digit hour.
                for (int i = 0; i < 24; i++) {
                    if (i < 10) {
                        startTimes.add("0" + i + ":00");
                    } else
                        startTimes.add(i + ":00");
                }
                for (int i = 0; i < 24; i++) {
                    if (i < 10) {
                        endTimes.add("0" + i + ":00");
                    } else
                        endTimes.add(i + ":00");
                }
                break;
            case 0: // 上午
                // Morning hours run from 06 to 11. The defaults below pick hour index 3, which is
                // 09, and minute index 30, which is 30.
                for (int i = 6; i < 12; i++) {
                    if (i < 10) {
                        startTimes.add("0" + i);
                    } else
                        startTimes.add(i + "");
                }
                for (int i = 0; i < 60; i++) {
                    if (i < 10) {
                        endTimes.add("0" + i);
                    } else
                        endTimes.add(i + "");
                }
                startTimeSeleted = startTimes.get(3);
                endTimeSeleted = endTimes.get(30);
                break;
            case 1: // 下午
                // Afternoon hours run from 12 to 17; index 3 makes 15 the default hour.
                for (int i = 12; i < 18; i++) {
                    if (i < 10) {
                        startTimes.add("0" + i);
                    } else
                        startTimes.add(i + "");
                }
                for (int i = 0; i < 60; i++) {
                    if (i < 10) {
                        endTimes.add("0" + i);
                    } else
                        endTimes.add(i + "");
                }
                startTimeSeleted = startTimes.get(3);
                endTimeSeleted = endTimes.get(30);
                break;
            case 2: // 晚上
                // Evening hours run from 18 to 22, five entries in all; index 2 makes 20 the
                // default hour.
                for (int i = 18; i < 23; i++) {
                    if (i < 10) {
                        startTimes.add("0" + i);
                    } else if (i >= 10 && i < 24) {
                        startTimes.add(i + "");
                    } else {
                        startTimes.add("00");
                    }
                }
                for (int i = 0; i < 60; i++) {
                    if (i < 10) {
                        endTimes.add("0" + i);
                    } else
                        endTimes.add(i + "");
                }
                startTimeSeleted = startTimes.get(2);
                endTimeSeleted = endTimes.get(30);
                break;
            default:
                break;
        }
        // Only mode -1 parses defaults here. Both dates start at entry 12, which is "12:00", so
        // confirming without scrolling sends that time twice.
        if (type == -1) {
            startDate = TimeUtil.parseDate(startTimes.get(12), res.getString(R.string.format_hour));
            endDate = TimeUtil.parseDate(endTimes.get(12), res.getString(R.string.format_hour));
        }
    }

    public String getText() {
        return text;
    }

    public Button getBt_sure() {
        return bt_sure;
    }

    public void setBt_sure(Button bt_sure) {
        this.bt_sure = bt_sure;
    }

    public void setText(String text) {
        this.text = text;
        // Also relabels the confirm button, which must already be injected.
        this.bt_sure.setText(text);
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
        // Splits the value at fixed positions, so "09:30" gives "09" and "30"; the text needs at
        // least three characters.
        String start = startTime.substring(0, 2);
        String end = startTime.substring(3);

        for (int t = 0; t < startTimes.size(); t++) {
            if (start.equals(startTimes.get(t))) {
                break;
            }
        }
        for (int t = 0; t < endTimes.size(); t++) {
            if (end.equals(endTimes.get(t))) {
                break;
            }
        }
    }


    public interface OnDatePickerSelectedListener {
        void onDtaePickerSelected(Date startDate, Date endDate);
    }


}
