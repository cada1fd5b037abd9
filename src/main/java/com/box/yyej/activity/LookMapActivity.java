/*
 * The sites are read from the intent and each becomes a numbered orange marker view plus one map
 * entry. The whole list goes to the custom map view in a single addOverlay call, and then the map
 * is moved to a place. The activity's resume, pause and destroy are passed on to the map view
 * before the superclass runs.
 */
package com.box.yyej.activity;

import android.graphics.Color;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.box.base.activity.BaseActivity;
import com.box.yyej.R;
import com.box.yyej.sqlite.db.Site;
import com.box.yyej.ui.CustomBaiduMapView;
import com.box.yyej.ui.MapLocateTextView;
import com.box.yyej.ui.Titlebar;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * Shows places on the map: the extra "sites" (ArrayList of Site), each marked with its number in
 * the list and its address; the extra "title" titles the screen.
 */
public class LookMapActivity extends BaseActivity {

	@ViewInject(id = R.id.lib_titlebar)
	private Titlebar titlebar;
	@ViewInject(id = R.id.lib_map_view)
	private CustomBaiduMapView mapView;

	@Override
	protected int getLayoutId() {
		return R.layout.lib_page_look_map;
	}

	@Override
	public void initView() {
		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			titlebar.setTitle(title);
		}
	}

	@Override
	public void initData() {
		ArrayList<Site> sites = getIntent().getParcelableArrayListExtra("sites");
		// A null or empty list returns before anything is built, which also keeps mapDatas.get(0)
		// below from failing on an empty list.
		if (sites == null || sites.isEmpty()) {
			return;
		}
		ArrayList<CustomBaiduMapView.BaiduMapData> mapDatas = new ArrayList<CustomBaiduMapView.BaiduMapData>();
		for (int i = 0; i < sites.size(); i++) {
			Site site = sites.get(i);
			MapLocateTextView locateTextView = new MapLocateTextView(this);
			// The marker view carries its Site as its tag, and the same Site also goes into
			// BaiduMapData.
			locateTextView.setTag(site);
			// Labels count from 1, so the site at index 2 shows "3".
			locateTextView.setText(String.valueOf(i + 1));
			locateTextView.setTxTextColor(Color.parseColor("#ff9900"));
			mapDatas.add(new CustomBaiduMapView.BaiduMapData(new LatLng(site.getLatitude(), site.getLongitude()),
					locateTextView, site, 0, site.getAddress()));
		}
		// All markers are added in one call, and only then is the map moved, so the first entry
		// exists when it is read.
		mapView.addOverlay(mapDatas);
		// The map centres on the first place.
		mapView.moveToLocation(mapDatas.get(0).getLatLng());
	}

	@Override
	protected void onResume() {
		mapView.onResume(false);
		super.onResume();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}
}
