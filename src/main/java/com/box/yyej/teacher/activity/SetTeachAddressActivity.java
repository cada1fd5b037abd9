/*
 * Lets a teacher set or edit a teaching address on a map-backed address view and send it. With no
 * intent extras the page works in mode 1. With extras it uses mode 2 and prefills the address from
 * the "data" parcel. Moving the map far enough fetches rental teaching points and draws them as
 * overlays. Saving checks the coordinates and region fields, asks for confirmation when the site
 * type is 1, then runs EditingTeachAddressTask. A successful reply closes the page.
 */
package com.box.yyej.teacher.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.box.base.activity.BaseActivity;
import com.box.yyej.sqlite.db.Site;
import com.box.yyej.sqlite.db.TeachingPoint;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.EditingTeachAddressTask;
import com.box.yyej.teacher.task.GettingRentalTeachingTask;
import com.box.yyej.ui.ConfirmDialog;
import com.box.yyej.ui.CustomBaiduMapView;
import com.box.yyej.ui.InputLocateAddressView;
import com.box.yyej.ui.MapLocateTextView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.MyActivityManager;
import com.pluck.library.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师设置上课地址页
 * 
 */
public class SetTeachAddressActivity extends BaseActivity implements
		InputLocateAddressView.OnLatLngLoadingListener {
	
	@ViewInject(id = R.id.address)
	private InputLocateAddressView addressView;
	@ViewInject(id = R.id.tv_submit, height = 96)
	private TextView submitTv;
	/**
	 * Set to 1 without extras and 2 with them in initData. It is passed unchanged to
	 * EditingTeachAddressTask.
	 */
	private int operateType = 1;
	private List<TeachingPoint> teachingPoints;
	private MapLocateTextView temp;

	@Override
	protected int getLayoutId() {
		return R.layout.page_set_address;
	}

	@Override
	public void initView() {
		addressView.setOnLatLngLoadingListener(this);
	}

	@OnClick(R.id.tv_submit)
	private void onSaveAddreessClick(View view) {
		// A null address means nothing has been entered or located yet.
		if (addressView.getAddress() == null) {
			ToastUtil.alert(this, R.string.text_address_notify);
		} else {
			Site site = addressView.getAddress();
			// For type 0 the teaching point ID is cleared before validation and sending.
			if (site.getType() == 0) {
				site.setTeachingPointId(null);
			}
			// A latitude or longitude of exactly 0 counts as not located.
			if (site.getLatitude() == 0 || site.getLongitude() == 0) {
				ToastUtil.alert(this, R.string.text_address_notify);
			} else if (TextUtils.isEmpty(site.getProvince())
					|| TextUtils.isEmpty(site.getCity())
					|| TextUtils.isEmpty(site.getArea())) {
				ToastUtil.alert(this, R.string.text_address_notify);
			}else if (site.getType()==1){
				ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
				builder.setTitle(R.string.text_warm_tip)
						.setMessage(R.string.text_ensure_teach_point_teacher)
						.setPositiveButton(R.string.text_yes,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// Reads addressView.getAddress() again when the button is
										// pressed, instead of reusing the earlier site.
										EditingTeachAddressTask task = new EditingTeachAddressTask(
												handler,
												addressView.getAddress(),
												operateType,SetTeachAddressActivity.this);
										task.execute();
										dialog.dismiss();
									}
								});
				builder.setNegativeButton(R.string.text_no,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								
							}
						});
				builder.create().show();
			}else{
				EditingTeachAddressTask task = new EditingTeachAddressTask(
						handler, addressView.getAddress(), operateType,SetTeachAddressActivity.this);
				task.execute();
			}
		}
	}

	@Override
	public void initData() {
		Bundle bundle = this.getIntent().getExtras();
		// Any extras bundle selects mode 2, even one without a "data" entry.
		this.operateType = bundle == null ? 1
				: 2;
		addressView.setAddress((Site) (bundle == null ? null : bundle
				.getParcelable("data")));
	}

	@Override
	public boolean onLatLngLoading(double offsetRange, LatLng center) {
		// Reloads only when the offset's magnitude exceeds 1000. An offset of 1500 or -1500
		// fetches points and returns true, while 300 returns false.
		boolean isReload = Math.abs(offsetRange) > 1000;
		if (isReload) {
			GettingRentalTeachingTask task = new GettingRentalTeachingTask(
					handler, center, -1, null);
			task.execute();
		}
		return isReload;
	}

	@Override
	public void processMessage(Message msg) {
		// The base class handles the message first, then this page's own handling runs.
		super.processMessage(msg);
		if (msg != null) {
			Bundle bundle = msg.getData();
			if (bundle != null) {
				String remark = bundle
						.getString("remark");
				int status = bundle
						.getInt("status");
				if (status != 0) {
					ToastUtil.alert(this, remark);
				} else {
					switch (msg.what) {
					case MessageWhats.WHAT_EDIT_TEACH_ADDRESS:
						MyActivityManager.getAppManager().finishActivity(SetTeachAddressActivity.this);
						break;
					case MessageWhats.WHAT_GETTING_RENTAL_TEACHING:
						teachingPoints = bundle
								.getParcelableArrayList("data");
						if (teachingPoints != null && !teachingPoints.isEmpty()) {
							ArrayList<CustomBaiduMapView.BaiduMapData> mapDatas = new ArrayList<CustomBaiduMapView.BaiduMapData>();
							for (TeachingPoint point : teachingPoints) {
								MapLocateTextView locateTextView = new MapLocateTextView(
										SetTeachAddressActivity.this);
								// The marker's tag and its text are both the point's ID.
								locateTextView.setTag(point.getId());
								locateTextView.setText(point.getId());
								locateTextView.setTxTextColor(Color.parseColor("#ff9900"));
								mapDatas.add(new CustomBaiduMapView.BaiduMapData(new LatLng(point
										.getLatitude(), point.getLongitude()),
										locateTextView, point, 0, point
												.getAddress()));
							}
							// Overlays are added only when the reply holds at least one point.
							addressView.addOverlay(mapDatas);
						}
					// The rental-teaching case falls through to here, and this only breaks.
					default:
						break;
					}
				}
			}
		}

	}
}
