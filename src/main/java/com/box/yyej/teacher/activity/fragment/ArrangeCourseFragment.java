/*
 * Shows lesson timetables fetched by GettingMyStudentLessonTableTask in a pinned-section list
 * grouped by subject name, with a drop-down filter on arrange status. Lazy load and swipe refresh
 * each start a new task with the fragment's handler. processMessage takes the result bundle,
 * caches the full list in arrangeTimeTables and passes it to responseGetMyStudentList, which
 * filters it into lessonTables. setCourseData then rebuilds the adapter's item list from
 * lessonTables. Changing the filter re-filters the cached list without a new request, and a
 * no-content view is added over or removed from the container as matches appear or vanish.
 */
package com.box.yyej.teacher.activity.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.box.base.activity.BaseFragment;
import com.box.yyej.sqlite.db.ArrangeTimetable;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.GettingMyStudentLessonTableTask;
import com.box.yyej.teacher.ui.DownFilterWidget;
import com.box.yyej.teacher.ui.adapter.PinnedSectionAdapter;
import com.box.yyej.ui.NoContentView;
import com.box.yyej.ui.PinnedSectionListView;
import com.box.yyej.ui.Titlebar;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pluck.library.utils.ToastUtil;
import com.pluck.library.utils.ViewOperateUtil;
import com.pluck.library.utils.ViewTransformUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Title: 	排课界面
 */
public class ArrangeCourseFragment extends BaseFragment implements DownFilterWidget.OnDownFilterCheckedListener, SwipeRefreshLayout.OnRefreshListener {
    @ViewInject(id = R.id.dfw_course)
    private DownFilterWidget courseFilter;
    @ViewInject(id = R.id.titlebar_schedule)
    private Titlebar titlebar;
    @ViewInject(id = R.id.listview)
    private PinnedSectionListView ptrLv;
    @ViewInject(id = R.id.refresh_layout)
    private SwipeRefreshLayout refreshLayout;
    @ViewInject(id = R.id.ll_container)
    private LinearLayout containerLl;

    private PinnedSectionAdapter scheduleAdapter;
    /**
     * Filtered subset of the last result that is currently displayed; rebuilt from scratch on
     * every response or filter change.
     */
    private List<ArrangeTimetable> lessonTables = new ArrayList<>();
    /**
     * Same list instance the adapter was built with, so it is only cleared and refilled in place,
     * followed by notifyDataSetChanged.
     */
    private ArrayList<PinnedSectionAdapter.Item> data = new ArrayList<>();
    private GettingMyStudentLessonTableTask task;
    /**
     * Unfiltered result of the last request, kept so the filter can be reapplied locally; may be
     * null if the bundle held no list.
     */
    private List<ArrangeTimetable> arrangeTimeTables = new ArrayList<>();

    private String[] filterArray;
    /**
     * 0 means show all; any other position n keeps entries whose arrange status equals n - 1, e.g.
     * position 2 keeps status 1.
     */
    private int filterPosition = 0;
    private HashMap<String, ArrayList<ArrangeTimetable>> map = new HashMap<>();
    /**
     * Container returned by addGuideView that holds noContentView, kept so the view can be removed
     * again later.
     */
    FrameLayout frameLayout;
    NoContentView noContentView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_manage;
    }

    @Override
    public void initView() {
        courseFilter.setListener(this);
        filterArray = getResources().getStringArray(R.array.arrange_course_status);
        // Labels come from the status string array, and index 0 starts selected, matching
        // filterPosition's "all" value.
        courseFilter.initPopItem(filterArray, 0);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setTag(false);
        scheduleAdapter = new PinnedSectionAdapter(getActivity(), data);
        ptrLv.setAdapter(scheduleAdapter);

    }

    @Override
    public void initData() {

    }

    @Override
    protected void lazyLoad() {
        // No custom tag is set here, so the first load never shows the "latest data" toast.
        task = new GettingMyStudentLessonTableTask(handler, null);
        task.execute();
    }

    private void responseGetMyStudentList(int status, List<ArrangeTimetable> data, String msg) {
        lessonTables.clear();
        if (status == 0) {
            // Only onRefresh tags the task with true, so this toast appears only after a
            // pull-to-refresh.
            if (task != null && task.getCustomTag() != null && task.getCustomTag() instanceof Boolean) {
                if ((boolean) task.getCustomTag()) {
                    ToastUtil.alert(getActivity(), getResources().getString(R.string.tip_latest_data));
                }
            }
            if (data == null || data.isEmpty()) {
                // With lessonTables already cleared, this empties the adapter list so stale rows
                // disappear.
                setCourseData();
                booleanNoContentView(true);
            } else {
                for (int i = 0; i < data.size(); i++) {
                    if (filterPosition == 0 || (data.get(i) != null && data.get(i).getArrangeStatus() == (filterPosition - 1))) {
                        lessonTables.add(data.get(i));
                    }
                }
                setCourseData();
                booleanNoContentView(lessonTables.isEmpty());
            }
            scheduleAdapter.notifyDataSetChanged();
        } else {
            // Status other than 0 is a failure; the "remark" text is shown if present, otherwise a
            // generic network error.
            booleanNoContentView(true);
            if (msg == null ) {
                ToastUtil.alert(getActivity(), getResources().getString(R.string.toast_network_error));
            } else {
                ToastUtil.alert(getActivity(), msg);
            }
        }
        // Runs on both paths so the refresh spinner always stops.
        refreshLayout.setRefreshing(false);
    }

    /**
     * Groups lessonTables by subject name, then emits one header item (type 1) per group followed
     * by one item (type 0) per entry. Example: Piano A, Piano B, Violin C gives header, A, B,
     * header, C, five items. Group order follows HashMap iteration, not input order.
     */
    private void setCourseData() {
        int size;
        map.clear();
        data.clear();
        for (int i = 0; i < lessonTables.size(); i++) {
            // A missing mapping marks the first entry seen for that subject, which starts a new
            // group.
            if (map.get(lessonTables.get(i).getSubjectName()) == null) {
                ArrayList<ArrangeTimetable> list = new ArrayList<>();
                list.add(lessonTables.get(i));
                map.put(lessonTables.get(i).getSubjectName(), list);
            } else {
                ArrayList<ArrangeTimetable> list = map.get(lessonTables.get(i).getSubjectName());
                list.add(lessonTables.get(i));
            }
        }
        size = map.size();

        Iterator<Map.Entry<String, ArrayList<ArrangeTimetable>>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ArrayList<ArrangeTimetable>> entry = iterator.next();
            String key = entry.getKey();
            ArrayList<ArrangeTimetable> value = entry.getValue();
            // type 1: section header, type 0: list item
            PinnedSectionAdapter.Item section = new PinnedSectionAdapter.Item(1, value.get(0));
            // Every group was created holding one entry, so value.get(0) always exists for the
            // header.
            data.add(section);
            for (int i = 0; i < value.size(); i++) {
                PinnedSectionAdapter.Item item = new PinnedSectionAdapter.Item(0, value.get(i));
                data.add(item);
            }
        }
    }

    @Override
    public void processMessage(Message msg) {
        super.processMessage(msg);
        if (msg != null) {
            Bundle data = msg.getData();
            if (data != null) {
                // Bundle.getInt returns 0 for a missing key, which the response handler treats as
                // success.
                int status = data.getInt("status");
                switch (msg.what) {
                    case MessageWhats.WHAT_GET_MY_STUDENT_LESSONTABLE:
                        arrangeTimeTables = data.getParcelableArrayList("data");
                        responseGetMyStudentList(status, arrangeTimeTables, data.getString("remark"));
                        break;
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        task = new GettingMyStudentLessonTableTask(handler, null);
        // Marks this task as a user refresh so a successful reply shows the "latest data" toast.
        task.setCustomTag(true);
        task.execute();
    }

    /**
     * 显示暂无内容的提示布局或移除
     *
     * @param flag
     */
    private void booleanNoContentView(boolean flag) {
        // Creates and adds the view only the first time it is needed; padding uses layoutHeigt to
        // scale the offset for the screen.
        if (noContentView == null && flag) {
            noContentView = new NoContentView(getActivity());
            noContentView.setText(R.string.text_no_content);
            noContentView.setTag("no_content");
            noContentView.setPadding(0, ViewTransformUtil.layoutHeigt(getActivity(), 176), 0, 0);
            frameLayout = ViewOperateUtil.addGuideView(getActivity(), R.id.ll_container, noContentView);
        } else if (frameLayout != null && noContentView != null) {
            // Removing before re-adding keeps the same view from being attached twice; with flag
            // false it stays removed.
            frameLayout.removeView(noContentView);
            if (flag) {
                frameLayout = ViewOperateUtil.addGuideView(getActivity(), R.id.ll_container, noContentView);
            }
        }
    }

    @Override
    public void onDownFilterCheckedListener(int position) {
        courseFilter.dismiss();
        // Stored so the next server response applies the same filter.
        filterPosition = position;
        if (arrangeTimeTables != null && !arrangeTimeTables.isEmpty()) {
            lessonTables.clear();
            if (position == 0) {
                lessonTables.addAll(arrangeTimeTables);
                setCourseData();
                scheduleAdapter.notifyDataSetChanged();
                // Position 0 with a non-empty cache always has rows to show.
                booleanNoContentView(false);
            } else {
                for (int i = 0; i < arrangeTimeTables.size(); i++) {
                    if (arrangeTimeTables.get(i) != null && arrangeTimeTables.get(i).getArrangeStatus() == (position - 1)) {
                        lessonTables.add(arrangeTimeTables.get(i));
                    }
                }
                booleanNoContentView((lessonTables == null || lessonTables.isEmpty()));
                setCourseData();
                scheduleAdapter.notifyDataSetChanged();
            }
        } else {
            // Nothing cached to filter, so only the empty view is shown.
            booleanNoContentView(true);
        }
    }
}
