/*
 * Shows a list of teaching addresses and returns the one tapped. initData fills the list with
 * three sample Site entries before the adapter is built. A tap sends that row's Site back under
 * the key "address" as a RESULT_OK result and closes the activity. The add icon opens
 * AddAddressActivity for a result with request code 0.
 */
package com.box.yyej.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.box.yyej.sqlite.db.Site;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.ui.TeachAddressItem;
import com.box.yyej.teacher.ui.adapter.TeachAddressAdapter;
import com.box.yyej.ui.Titlebar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ImgViewInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

/**
 * @description: 授课地址
 */
public class SelectTeachAddressActivity extends BaseActivity {
	/** 头部标题栏 */
	@ViewInject(id = R.id.teachAddressitlebar)
	private Titlebar teachAddressitlebar;
	@PaddingInject(right = 30)
	@ImgViewInject(id = R.id.addAddressIV, src = R.drawable.btn_add)
	private ImageView addAddressIV;
	@ViewInject(id = R.id.addressLV)
	private ListView addressLV;
	
	private TeachAddressAdapter addressAdapter;
	
	/**
	 * Backing list handed to the adapter, so it must be filled before init creates the adapter.
	 */
	private ArrayList<Site> sites = new ArrayList<Site>();
	
	public static final int REQUESTCODE_SELETADDRESS = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_select_teach_address);
		ViewUtils.inject(this);
		init();
	}
	
	private void init() {
		// Runs before the adapter is created, so the adapter gets the filled list.
		initData();
		addressAdapter = new TeachAddressAdapter(this, sites);
		addressLV.setAdapter(addressAdapter);
		addressLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				// The cast relies on the adapter building its rows as TeachAddressItem views.
				TeachAddressItem item = ((TeachAddressItem) view);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putParcelable("address", item.getSite());
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finishAct();
			}
		});
	}
	
	/**
	 * @description: 点击图标，进入添加地址
	 * @param: @param v
	 */
	@OnClick(R.id.addAddressIV)
	private void onAddAddressIvClick(View v) {
		Intent intent = new Intent(this, AddAddressActivity.class);
		// This request code is the only one defined here.
		startActivityForResult(intent, REQUESTCODE_SELETADDRESS);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only forwards to the superclass.
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * @description: 初始化数据
	 */
	private void initData() {
		// Three entries with the same sample street address; no other fields are set.
		for (int i = 0; i < 3; i++) {
			Site site = new Site();
			site.setAddress("示例大街100号");
			sites.add(site);
		}
		
	}
}
