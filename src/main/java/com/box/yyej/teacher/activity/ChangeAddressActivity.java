/*
 * Lets the teacher pick an address through a Baidu search field and returns it to the caller as a
 * Site. The teacher's saved addresses are offered in the field as ready-made entries. Choosing any
 * entry puts a Site in the result intent with RESULT_OK and closes the screen. onDestroy is passed
 * on to the search field.
 */
package com.box.yyej.teacher.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.box.base.activity.BaseActivity;
import com.box.yyej.sqlite.db.Site;
import com.box.yyej.sqlite.db.relation.TeacherSite;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.ui.BaiduSearchEditText;
import com.box.yyej.ui.Titlebar;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ChangeAddressActivity extends BaseActivity implements BaiduSearchEditText.OnPromptSelectedSiteListener {

	public static int FLAG_CHANGE_ADDRES = 1001;

	@ViewInject(id = R.id.titlebar)
	private Titlebar changeAddressTitlebar;

	@ViewInject(id = R.id.editText, height = 76)
	private BaiduSearchEditText editText;

	@Override
	protected int getLayoutId() {
		return R.layout.page_change_address;
	}

	@Override
	public void initView() {
		this.editText.setOnPromptSelectedSiteListener(this);
	}

	@Override
	public void initData() {
		this.editText.addHome(this.getHome());
	}

	/**
	 * Converts each saved address into a PoiInfo whose city holds the short address and whose name
	 * and address both hold the full address. Returns null, not an empty list, when the user has
	 * no saved addresses.
	 */
	private ArrayList<PoiInfo> getHome() {
		ArrayList<PoiInfo> poiInfos;
		List<TeacherSite> homes = UserManager.getInstance().getUserAddress();
		if (homes != null && !homes.isEmpty()) {
			poiInfos = new ArrayList<PoiInfo>();
			for (TeacherSite thome : homes) {
				// one entry per address
				PoiInfo suggestionInfo = new PoiInfo();
				Site home = thome.site;
				suggestionInfo.city = home.getShotAddress();
				// The first non-empty short address becomes the search city, and only when the
				// field has no city yet.
				if (TextUtils.isEmpty(this.editText.city) && !TextUtils.isEmpty(suggestionInfo.city)) {
					this.editText.setCity(suggestionInfo.city);
				}
				suggestionInfo.city = home.getShotAddress();
				suggestionInfo.address = home.getAddress();
				suggestionInfo.name = home.getAddress();
				LatLng latLng = new LatLng(home.getLatitude(), home.getLongitude());
				suggestionInfo.location = latLng;
				poiInfos.add(suggestionInfo);
			}
		} else {
			poiInfos = null;
		}
		return poiInfos;
	}

	@Override
	public void onPromptSelected(String city, PoiInfo result) {
		Intent data = new Intent();
		// Site takes longitude before latitude here, the reverse of the LatLng order used in
		// getHome.
		data.putExtra("site", new Site(result.location.longitude, result.location.latitude, city, result.name));
		this.setResult(RESULT_OK, data);
		// Closing through onBackPressed delivers the result set just above to the caller.
		this.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.editText.onDestroy();
	}

	@Override
	public void onClearSelected() {
		
	}
}
