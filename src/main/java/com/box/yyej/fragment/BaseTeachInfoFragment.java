package com.box.yyej.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.box.base.activity.BaseFragment;
import com.box.yyej.R;
import com.box.yyej.activity.LookMapActivity;
import com.box.yyej.sqlite.db.Site;
import com.box.yyej.sqlite.db.Teacher;
import com.box.yyej.teacher.ui.TeacherScheduleItem;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab of a teacher's page with how and where the teacher teaches: the way of teaching
 * ({@link #setClassWay(int)}), the addresses ({@link #setTeacherAddress(List, boolean)}) with a link
 * that shows them on the map ({@link #lookMapTxt}), and the weekly schedule
 * ({@link #teacherSchedule}). Taps go to {@link #onClick(View)}.
 */
public abstract class BaseTeachInfoFragment extends BaseFragment implements View.OnClickListener {

	protected Teacher teacher;

	/** Shows the teacher's addresses on the map. */
	@ViewInject(id = R.id.lib_tv_look_map)
	protected TextView lookMapTxt;
	/** The weekly times the teacher teaches. */
	@ViewInject(id = R.id.lib_teacher_schedule)
	protected TeacherScheduleItem teacherSchedule;
	@ViewInject(id = R.id.lib_tv_class_way)
	private TextView classWayTv;
	@ViewInject(id = R.id.lib_ll_addresses)
	private LinearLayout addressesLl;

	/** The addresses shown. */
	private ArrayList<Site> sites = new ArrayList<Site>();

	@Override
	protected int getLayoutId() {
		return R.layout.lib_fragment_teach_info;
	}

	@Override
	public void initView() {
		lookMapTxt.setOnClickListener(this);
	}

	/**
	 * Shows the way of teaching: 1 students come to the teacher, 2 the teacher goes to the
	 * students, any other value both.
	 */
	protected void setClassWay(int classWay) {
		String[] ways = getResources().getStringArray(R.array.lib_class_way);
		classWayTv.setText(classWay == 1 || classWay == 2 ? ways[classWay] : ways[0]);
	}

	/**
	 * Shows the teacher's addresses.
	 *
	 * @param clickable whether a tap on an address shows it on the map
	 */
	protected void setTeacherAddress(List<Site> list, boolean clickable) {
		sites = list == null ? new ArrayList<Site>() : new ArrayList<Site>(list);
		addressesLl.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		if (sites.isEmpty()) {
			TextView tv = (TextView) inflater.inflate(R.layout.lib_item_teach_address, addressesLl, false);
			tv.setText(R.string.lib_teach_info_no_address);
			addressesLl.addView(tv);
			return;
		}
		for (final Site site : sites) {
			TextView tv = (TextView) inflater.inflate(R.layout.lib_item_teach_address, addressesLl, false);
			tv.setText(TextUtils.isEmpty(site.getAddress()) ? site.getShotAddress() : site.getAddress());
			if (clickable) {
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ArrayList<Site> one = new ArrayList<Site>();
						one.add(site);
						lookMap(one);
					}
				});
			}
			addressesLl.addView(tv);
		}
	}

	/** The map link shows all the addresses. */
	@Override
	public void onClick(View v) {
		if (v == lookMapTxt && !sites.isEmpty()) {
			lookMap(sites);
		}
	}

	private void lookMap(ArrayList<Site> list) {
		Intent intent = new Intent(getActivity(), LookMapActivity.class);
		intent.putParcelableArrayListExtra("sites", list);
		intent.putExtra("title", getString(R.string.lib_teach_info_address));
		startActivity(intent);
	}
}
