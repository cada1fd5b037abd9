/*
 * Obtains the device's current position from the Baidu location client and publishes it as a Site.
 * The client starts in the constructor and reports fixes to onReceiveLocation every 2000 ms. The
 * first fix with an address is stored as the current site in UserManager and sent to the handler
 * with status 0. After more than seven fixes without an address, the client is stopped and status
 * 7 is sent with an error text instead. onExecute does no work of its own.
 */
package com.box.yyej.teacher.task.local;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.box.base.task.Task;
import com.box.yyej.sqlite.db.Site;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.UserManager;

public class GettingCurrentLatLngTask extends Task implements BDLocationListener {
	private LocationClient locationClient;
	private Context context;
	/**
	 * Counts fixes received without an address, for the limit of 7 in onReceiveLocation.
	 */
	private int locationCount = 0;
	
	public GettingCurrentLatLngTask(Handler hanlder, Context context) {
		super(hanlder);
		this.context = context;
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // open gps
		option.setAddrType("all"); // 返回的定位结果包含地址信息
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Requests a fix every 2000 ms, so the eighth fix without an address, after about 16
		// seconds, ends the attempt.
		option.setScanSpan(2000);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
		
		this.locationClient = new LocationClient(context.getApplicationContext(), option);
		this.locationClient.registerLocationListener(this);
		this.locationClient.start();
	}

	@Override
	protected Object onExecute() {
		return null;
	}

	@Override
	protected void onFinish(Object result) {
		UserManager.getInstance().setCurrentSite((Site)result);
		sendMessage(0, null, result);
	}

	@Override
	protected void onFail(int code) {
		// The code argument is not used: status 7 is always sent, together with the localized
		// error text.
		sendMessage(7, context.getResources().getString(R.string.tip_search_poi_error),  null);
	}

	private void sendMessage(int code, String remark, Object data) {
		if (handler != null) {
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			bundle.putInt("status", code);
			bundle.putString("remark", remark);
			bundle.putParcelable("data", (Site) data);
			message.setData(bundle);
			
			message.what = MessageWhats.WHAT_GETTING_LATLNG;
			handler.sendMessage(message);
		}
	}

	@Override
	protected void onDestroy() {
		locationClient.unRegisterLocationListener(this);
		locationClient.stop();

	}

	@Override
	protected void onPause(boolean isPause) {

	}

	@Override
	protected void onProgress(int progress) {

	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (null != location) {
			if (location.hasAddr()) {
				double latitude = location.getLatitude();
				double longitude = location.getLongitude();
				String city = location.getCity();
				String address  = location.getAddrStr();
				onFinish(new Site(longitude, latitude, city, address));
				locationClient.unRegisterLocationListener(this);
				locationClient.stop();
			} else if (++locationCount > 7) {
				// give up after repeated locations without an address
				locationClient.unRegisterLocationListener(this);
				locationClient.stop();
				onFail(7);
			} 
		}
	}
}
