/*
 * Lets the user pick an address by keyword and returns it with coordinates. Each edit of editText
 * sends a Baidu suggestion request for the current site's city, and onGetSuggestionResult rebuilds
 * the list from the answers as Site objects. Tapping a row geocodes that site; onGetGeoCodeResult
 * then writes its latitude and longitude, returns it under "add_address" with RESULT_OK and closes
 * the page. Both search objects are created in initData and released in onDestroy, so the watcher
 * and item clicks rely on initData having run.
 */
package com.box.yyej.teacher.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.box.base.activity.BaseActivity;
import com.box.yyej.sqlite.db.Site;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.ui.AddAddressItem;
import com.box.yyej.teacher.ui.adapter.AddAddressAdapter;
import com.box.yyej.ui.Titlebar;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;

public class AddAddressActivity extends BaseActivity implements
		PopupWindow.OnDismissListener, OnGetSuggestionResultListener ,OnGetGeoCoderResultListener{

	@ViewInject(height = 110, id = R.id.searchBar)
	private RelativeLayout searchBar;

	/**
	 * 地址类型实例
	 */
	private Site site ;
	/**
	 * 标题栏
	 */
	@ViewInject(id = R.id.addAddressTitlebar)
	private Titlebar addAddressTitlebar;

	@PaddingInject(left = 18)
	@MarginsInject(left = 22,right=20)
	@ViewInject(height = 76, width = 750, id = R.id.editText)
	private EditText editText;

	/**
	 * 联想地图实例
	 */
	private SuggestionSearch mSuggestionSearch = null;
	/**
	 * 地理编码实例
	 */
	private GeoCoder mSearch = null;

	@ViewInject(id = R.id.lv_address)
	private ListView addressLv;
	
	
	private AddAddressAdapter addressAdapter;
	
	
	/**
	 * Backing list handed to the adapter; suggestions are cleared and added through the adapter.
	 */
	private ArrayList<Site> sites = new ArrayList<Site>();

	@Override
	protected int getLayoutId() {
		return R.layout.page_add_address;
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
		// Both searchers and their listeners are set up before the text watcher is added, so the
		// first keystroke already has a listener for its answer.
		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(this);
		
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2,
					int arg3) {
				// 当输入关键字变化时，动态更新建议列表
				// The city is where the teacher was located; none before a location is known.
				Site current = UserManager.getInstance().getCurrentSite();
				String city = current == null ? "" : current.getCity();
				// One request goes out per change, deletions included. Answers arrive
				// asynchronously in onGetSuggestionResult, and each one replaces the whole list.
				mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
						.keyword(cs.toString()).city(city));
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}
			
			@Override
			public void  afterTextChanged(Editable  arg0)  {
			}
		});
		
		addressAdapter = new AddAddressAdapter(this,sites);
		addressLv.setAdapter(addressAdapter);
		
	}
	
	
	@OnItemClick(R.id.lv_address)
	protected void onAddressItemClickListener(AdapterView<?> parent, View view,
			int position, long id) {
		// Rows are AddAddressItem views, and each one carries the Site it shows.
		AddAddressItem addressItem  = (AddAddressItem) view;
		site = addressItem.getSite();
		
		// The district saved as shotAddress serves as the geocode city, with the suggestion key as
		// the address.
		mSearch.geocode(new GeoCodeOption().city(site.getShotAddress()).address(site.getAddress()));		 
	}

	@Override
	protected void onDestroy() {
		mSuggestionSearch.destroy();
		mSearch.destroy();
		super.onDestroy();
	}

	@Override
	public void onDismiss() {
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		// A missing answer keeps the current list instead of clearing it.
		if (res == null || res.getAllSuggestions() == null) {
			return;
		}
		addressAdapter.clear();
		for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
			// Suggestions without a key are skipped; for example, three answers with one null key
			// give two rows.
			if (info.key != null){
				Site site = new Site();
				site.setAddress(info.key);
				site.setShotAddress(info.district);
				addressAdapter.add(site);
			}
		}
		addressAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// When geocoding fails nothing happens and the page stays open, so the user can tap
		// another row.
		if(result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		} else {
			site.setLatitude(result.getLocation().latitude);
			site.setLogitude(result.getLocation().longitude);
			Intent data =new Intent();
			data.putExtra("add_address", site);
			// The result is set before onBackPressed so that the caller receives the site together
			// with RESULT_OK.
			setResult(RESULT_OK ,data);
			onBackPressed();
		}

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {		
	}
}
