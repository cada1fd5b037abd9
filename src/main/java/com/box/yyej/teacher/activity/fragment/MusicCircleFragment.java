/*
 * Builds a music-circle page. Three tappable panels open the same-city teacher, piano room rental
 * and activity list screens, and below them is a list of activity items loaded from the server.
 * GettingActivityInfoListTask is started in initData and again in every onResume. Its reply comes
 * back through processMessage, which empties the adapter and refills it. Tapping an item opens a
 * share web view built from that item's id, title and intro.
 */
package com.box.yyej.teacher.activity.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.base.activity.BaseFragment;
import com.box.yyej.sqlite.db.ActivityInfo;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.GettingActivityInfoListTask;
import com.box.yyej.teacher.utils.IntentControl;
import com.box.yyej.ui.ActivityInfoItem;
import com.box.yyej.ui.DividerItemDecoration;
import com.box.yyej.ui.adapter.RecyclerViewAdapter;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.ToastUtil;

import java.util.ArrayList;

public class MusicCircleFragment extends BaseFragment {

	@ViewInject(id = R.id.iv_same_city_teacher)
	private ImageView sameCityTeacherIv;
	@ViewInject(id = R.id.tv_same_city_teacher_title)
	private TextView sameCityTeacherTitleTv;
	@ViewInject(id = R.id.tv_same_city_teacher_tip)
	private TextView sameCityTeacherTipTv;
	@ViewInject(id = R.id.rl_same_city_teacher, height = 110)
	private RelativeLayout sameCityTeacherRl;

	@ViewInject(id = R.id.iv_rent_piano_room)
	private ImageView rentPianoRoomIv;
	@ViewInject(id = R.id.tv_rent_piano_room_title)
	private TextView rentPianoRoomTitleTv;
	@ViewInject(id = R.id.tv_rent_piano_room_tip)
	private TextView rentPianoRoomTipTv;
	@ViewInject(id = R.id.rl_rent_piano_room, height = 110)
	private RelativeLayout rentPianoRoomRl;

	@ViewInject(id = R.id.tv_activity_information_title)
	private TextView activityInformationTitleTv;
	@ViewInject(id = R.id.tv_activity_information_tip)
	private TextView activityInformationTipTv;
	@ViewInject(id = R.id.rl_activity_information, height = 90)
	private RelativeLayout activityInformationRl;

	@ViewInject(id = R.id.rv_activity_information)
	private RecyclerView activityInformationRv;// 头条

	/**
	 * Holds the activity rows. Only processMessage changes its contents.
	 */
	private RecyclerViewAdapter<ActivityInfo> activityInfoAdapter;
	@ViewInject(id = R.id.line, height = 25)
	private View line;
	@ViewInject(id = R.id.line1, height = 25)
	private View line1;

	/**
	 * Replaced by each new request; an earlier task object is never run again.
	 */
	GettingActivityInfoListTask activityInfoListTask;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_music_circle;
	}

	@Override
	public void initView() {

		activityInformationRv.setLayoutManager(new LinearLayoutManager(getActivity()));
		activityInformationRv.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
		// The anonymous subclass supplies the row view that the generic adapter creates for each
		// item.
		activityInfoAdapter = new RecyclerViewAdapter<ActivityInfo>(getActivity(), new ArrayList<ActivityInfo>()) {
			@Override
			public ActivityInfoItem instantingGenerics() {
				new ActivityInfoItem(context);
				return new ActivityInfoItem(MusicCircleFragment.this.getActivity());
			}
		};
		activityInfoAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view) {
				// The clicked view is a row built in instantingGenerics, so the cast holds. Its
				// value field carries the activity whose id builds the link.
				ActivityInfoItem itme = (ActivityInfoItem) view;
				startActivity(IntentControl.toShareWebView(getActivity(), ServerConfig.getActivityInfo(itme.value.getId()), itme.value.getTitle(), itme.value.getIntro()));
			}
		});
		activityInformationRv.setAdapter(activityInfoAdapter);
	}

	@Override
	public void initData() {
		activityInfoListTask = new GettingActivityInfoListTask(handler, 6, 0, "", this);
		activityInfoListTask.execute();
	}

	@OnClick(R.id.rl_rent_piano_room)
	private void onRentPianoRoomRlClick(View v) {
		startActivity(IntentControl.toRentalTeaching(getActivity()));
	}

	@OnClick(R.id.rl_same_city_teacher)
	private void onSameCityTeacherRlClick(View v) {
		startActivity(IntentControl.toSameCityTeacher(getActivity()));
	}

	@OnClick(R.id.rl_activity_information)
	private void onActivityInformationRlClick(View v) {
		startActivity(IntentControl.toMoreActivityInfo(getActivity()));
	}

	@Override
	public void processMessage(Message msg) {

		if (msg != null) {
			int what = msg.what;
			Bundle bundle = msg.getData();
			if (bundle != null) {
				int status = bundle.getInt("status");
				String remark = bundle.getString("remark");
				// Only status 1 is treated as failure here. Any other status goes on to the
				// switch, which handles just the activity list message.
				if (status == 1) {
					ToastUtil.alert(getActivity(), remark);
				} else {
					switch (what) {
					case MessageWhats.WHAT_GET_ACTIVITY_INFOLIST:
						// Rows are removed first, so a repeated load replaces the list rather than
						// appending to it. An empty or missing list leaves the list empty.
						activityInfoAdapter.notifyRemoveAllItem();
						ArrayList<ActivityInfo> activityInfoList = bundle.getParcelableArrayList("data");
						if (activityInfoList != null && !activityInfoList.isEmpty()) {
							activityInfoAdapter.notifyAddAll(activityInfoList);
						}
						break;
					}
				}
			}
		}
	}
	
	@Override
	public void onResume() {
        super.onResume();
	    // Runs on every resume, so returning from a screen opened here reloads the activity list.
	    activityInfoListTask = new GettingActivityInfoListTask(handler, 6, 0, "", this);
        activityInfoListTask.execute();
    }
}
