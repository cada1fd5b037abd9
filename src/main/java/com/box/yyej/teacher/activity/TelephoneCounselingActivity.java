/*
 * Lets a teacher keep a list of time ranges for phone counselling. counselTimeList is shared by
 * the list adapter, the picker callback, the delete callback and the save task. initData loads it
 * from the server; the footer row opens a full-screen popup picker, and its result is appended
 * unless the same start and end already exist. Delete removes an entry, and Save sends the whole
 * list. After a successful save the list is fetched again.
 */
package com.box.yyej.teacher.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.box.base.activity.BaseActivity;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.data.CounselTime;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.AddingTeachCounselTimeTask;
import com.box.yyej.teacher.task.GettingTeachCounselTimeTask;
import com.box.yyej.teacher.ui.CallDisItem;
import com.box.yyej.teacher.ui.DisListFooter;
import com.box.yyej.teacher.ui.PopWindowView;
import com.box.yyej.teacher.ui.adapter.CallDisListAdapter;
import com.box.yyej.ui.SwipeMenuListView;
import com.box.yyej.ui.Titlebar;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.TimeUtil;
import com.pluck.library.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 电话咨询页面
 */
public class TelephoneCounselingActivity extends BaseActivity implements PopWindowView.OnDatePickerSelectedListener, CallDisItem.OnCounselTimeListener {

    @ViewInject(
            id = R.id.titlebar
    )
    private Titlebar titlebar;

    @ViewInject(
            id = R.id.tv_allow_consulting,
            height = 120
    )
    @PaddingInject(left = 32)
    private TextView allowConsultingTv;

    @MarginsInject(right = 20)
    @ViewInject(
            id = R.id.tv_save
    )
    private TextView saveTv;

    @ViewInject(
            id = R.id.telephoneCounselingLV
    )
    private SwipeMenuListView telephoneCounselingLV;

    private CallDisListAdapter adapter;
    private DisListFooter footerView;
    private PopupWindow popupWindow;

    /**
     * The adapter receives this same list instance, so every add, remove or clear must be followed
     * by notifyDataSetChanged to redraw the rows.
     */
    List<CounselTime> counselTimeList = new ArrayList<CounselTime>();

    @Override
    protected int getLayoutId() {
        return R.layout.page_telephone_counseling;
    }

    @Override
    public void initView() {
        titlebar.setTitle(getResources().getString(R.string.text_tv_telephone_counseling));
        // The cast holds because the field is always initialised as an ArrayList.
        adapter = new CallDisListAdapter(this, (ArrayList<CounselTime>) counselTimeList, this);
        PopWindowView item = new PopWindowView(this, this);
        // The popup fills the screen and is focusable; the picker view reports its choice to
        // onDtaePickerSelected because this activity is its listener.
        popupWindow = new PopupWindow(item, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        item.setType((byte) -1);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.translucent_background));
        popupWindow.setAnimationStyle(R.style.popupAnimationNew);
        footerView = new DisListFooter(this);
        // Tapping the footer at the end of the list opens the picker, and the footer is added
        // before the adapter is set.
        telephoneCounselingLV.addFooterView(footerView);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view passed here only anchors the popup to this window; Gravity.CENTER with
                // zero offsets places it in the middle of the screen.
                popupWindow.showAtLocation(item.getBt_sure(), Gravity.CENTER, 0, 0);
            }
        });
        telephoneCounselingLV.setAdapter(adapter);
    }

    @Override
    public void initData() {
        new GettingTeachCounselTimeTask(handler, this).execute();
    }

    @OnClick(R.id.tv_save)
    public void OnSaveTvClick(View view) {
        // Sends the current in-memory list, so additions and deletions not yet saved are included.
        new AddingTeachCounselTimeTask(handler, this, counselTimeList).execute();
    }

    @Override
    public void processMessage(Message msg) {
        if (msg != null) {
            int what = msg.what;
            Bundle bundle = msg.getData();
            if (bundle != null) {
                int status = bundle.getInt("status");
                String remark = bundle.getString("remark");
                // Only status 1 is treated as failure; any other status goes on to the result
                // cases.
                if (status != 1) {
                    switch (what) {
                        case MessageWhats.WHAT_GET_TEACH_COUNSEL_TIME:
                            // The list is cleared first so a reload replaces the entries instead
                            // of adding them twice; a null or empty result leaves the list empty.
                            counselTimeList.clear();
                            ArrayList<CounselTime> data = bundle.getParcelableArrayList("data");
                            if (data != null && !data.isEmpty()) {
                                counselTimeList.addAll(data);
                            }
                            adapter.notifyDataSetChanged();
                            break;
                        case MessageWhats.WHAT_EDIT_TEACH_COUNSEL_TIME:
                            ToastUtil.alert(this, getString(R.string.text_tv_save_success));
                            // Reloads from the server after saving so the list shows the stored
                            // ranges.
                            new GettingTeachCounselTimeTask(handler, this).execute();
                            break;
                    }
                } else {
                    ToastUtil.alert(this, remark);
                }
            }
        }
    }

    @Override
    public void onDtaePickerSelected(Date startDate, Date endDate) {

        // Records whether an equal range is already in the list.
        boolean flag = false;
        // If either date is null, nothing happens and the popup stays open.
        if (startDate != null && endDate != null) {

            String startDateStr = TimeUtil.formatDate(startDate, "HH:mm").toString();
            String endDateStr = TimeUtil.formatDate(endDate, "HH:mm").toString();
            CounselTime counselTime = new CounselTime();
            counselTime.setStartTime(startDateStr);
            counselTime.setEndTime(endDateStr);

            for (CounselTime timeInterval : (ArrayList<CounselTime>) counselTimeList) {
                // Stored times are compared by their first five characters, so a stored 09:30:00
                // matches a picked 09:30; every stored start and end must have at least five
                // characters.
                if (startDateStr.equals(timeInterval.getStartTime().substring(0, 5)) && endDateStr.equals(timeInterval.getEndTime().substring(0, 5))) {
                    flag = true;
                    ToastUtil.alert(this, R.string.alter_time_isexist);
                    break;
                }
            }

            // The popup closes only when a new range is added; on a duplicate it stays open after
            // the toast, so another time can be picked.
            if (!flag) {
                popupWindow.dismiss();
                counselTimeList.add(counselTime);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDeleteClick(CounselTime counselTime) {
        // Removes the first entry that CounselTime.equals reports as equal to the given one.
        counselTimeList.remove(counselTime);
        adapter.notifyDataSetChanged();
    }
}
