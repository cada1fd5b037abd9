package com.box.yyej.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.box.yyej.R;
import com.box.yyej.sqlite.db.Site;
import com.box.yyej.sqlite.db.TeachingPoint;
import com.pluck.library.utils.ViewTransformUtil;

import java.util.List;

/**
 * Picks a teaching address on a map: a search field, the map with a pin at its centre, and the
 * chosen address under it. The address is the place under the pin (the user's location at first,
 * then wherever the map is dragged or a searched place is picked), or a teaching point marker the
 * user taps (the address then is that point's, of type 1). Each time the centre moves the
 * {@link OnLatLngLoadingListener} is asked whether to load the teaching points around it, with
 * the distance from the place they were last loaded for.
 */
public class InputLocateAddressView extends LinearLayout implements CustomBaiduMapView.OnLatLngReceiveListener,
		CustomBaiduMapView.OnLatLngClickListener, BaiduSearchEditText.OnPromptSelectedSiteListener {

	private final BaiduSearchEditText searchEt;
	private final CustomBaiduMapView mapView;
	private final TextView addressTv;

	private Site site;
	private OnLatLngLoadingListener onLatLngLoadingListener;
	/** Centre the teaching points were last loaded for. */
	private LatLng loadedCenter;
	/** A tapped teaching point, and its place, waiting for the map to report it. */
	private TeachingPoint pendingPoint;
	private LatLng pendingPointLatLng;
	/** A searched place, waiting for the map to report it. */
	private PoiInfo pendingPoi;

	public InputLocateAddressView(Context context) {
		this(context, null);
	}

	public InputLocateAddressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);

		LinearLayout searchLl = new LinearLayout(context);
		searchLl.setBackgroundColor(Color.parseColor("#f0f0f0"));
		int padding = ViewTransformUtil.layoutWidth(context, 20);
		searchLl.setPadding(padding, ViewTransformUtil.layoutHeigt(context, 16), padding,
				ViewTransformUtil.layoutHeigt(context, 16));
		searchEt = new BaiduSearchEditText(context);
		searchEt.setBackgroundColor(Color.WHITE);
		searchEt.setPadding(padding, 0, padding, 0);
		searchEt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp14));
		searchEt.setOnPromptSelectedSiteListener(this);
		searchLl.addView(searchEt, new LayoutParams(LayoutParams.MATCH_PARENT, ViewTransformUtil.layoutHeigt(context, 76)));
		addView(searchLl, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		FrameLayout mapFl = new FrameLayout(context);
		mapView = new CustomBaiduMapView(context);
		mapView.setOnLatLngReceiveListener(this);
		mapView.setOnLatLngClickListener(this);
		mapFl.addView(mapView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The pin's tip is the map's centre: the image sits above the middle of a box twice its height.
		ImageView pinIv = new ImageView(context);
		Bitmap pin = ViewTransformUtil.getTransformBitmap(context, R.drawable.icon_location);
		pinIv.setImageBitmap(pin);
		pinIv.setPadding(0, 0, 0, pin.getHeight());
		mapFl.addView(pinIv, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		addView(mapFl, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

		addressTv = new TextView(context);
		addressTv.setBackgroundColor(Color.WHITE);
		addressTv.setTextColor(Color.parseColor("#333333"));
		addressTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp14));
		addressTv.setGravity(Gravity.CENTER_VERTICAL);
		addressTv.setPadding(padding, ViewTransformUtil.layoutHeigt(context, 20), padding,
				ViewTransformUtil.layoutHeigt(context, 20));
		addressTv.setMinHeight(ViewTransformUtil.layoutHeigt(context, 96));
		addressTv.setText(R.string.lib_list_hint_move_map);
		addView(addressTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnLatLngLoadingListener(OnLatLngLoadingListener onLatLngLoadingListener) {
		this.onLatLngLoadingListener = onLatLngLoadingListener;
	}

	/**
	 * Starts from this address (the map shows it), or, for null, from the user's location.
	 */
	public void setAddress(Site site) {
		this.site = site;
		if (site == null) {
			mapView.startLocation();
			return;
		}
		LatLng latLng = new LatLng(site.getLatitude(), site.getLongitude());
		mapView.useAssignLocation(latLng);
		showAddress();
		loadTeachingPoints(latLng);
	}

	/** The chosen address; null until a place is known. */
	public Site getAddress() {
		return site;
	}

	/** Shows these teaching points (or other markers) on the map instead of the earlier ones. */
	public void addOverlay(List<CustomBaiduMapView.BaiduMapData> datas) {
		mapView.addOverlay(datas);
	}

	@Override
	public void openLatLngLocation() {
		addressTv.setText(R.string.lib_list_locating);
	}

	@Override
	public void onLatLngReceive(LatLng latLng, String addStr, float zoomLevel) {
		TeachingPoint point = null;
		String address = addStr;
		if (pendingPoint != null && latLng == pendingPointLatLng) {
			point = pendingPoint;
			if (!TextUtils.isEmpty(point.getAddress())) {
				address = point.getAddress();
			}
		} else if (pendingPoi != null && latLng == pendingPoi.location && !TextUtils.isEmpty(pendingPoi.name)) {
			address = pendingPoi.name;
		}
		pendingPoint = null;
		pendingPointLatLng = null;
		pendingPoi = null;

		if (site == null) {
			site = new Site();
		}
		site.setLatitude(latLng.latitude);
		site.setLogitude(latLng.longitude);
		ReverseGeoCodeResult.AddressComponent detail = mapView.getAddressDetail();
		site.setProvince(detail == null ? null : detail.province);
		site.setCity(detail == null ? null : detail.city);
		site.setArea(detail == null ? null : detail.district);
		site.setAddress(address);
		if (point != null) {
			site.setType(1);
			site.setTeachingPointId(point.getId());
		} else {
			site.setType(0);
			site.setTeachingPointId(null);
		}
		showAddress();
		loadTeachingPoints(latLng);
	}

	/** A tap on a teaching point chooses it; no info window is shown. */
	@Override
	public View onLatLngClickListener(CustomBaiduMapView.BaiduMapData baiduMapData, Marker marker) {
		if (baiduMapData.getObject() instanceof TeachingPoint) {
			pendingPoint = (TeachingPoint) baiduMapData.getObject();
			pendingPointLatLng = baiduMapData.getLatLng();
			mapView.moveToLocation(pendingPointLatLng);
		}
		return null;
	}

	@Override
	public void onPromptSelected(String city, PoiInfo result) {
		if (result == null || result.location == null) {
			return;
		}
		pendingPoi = result;
		mapView.moveToLocation(result.location);
	}

	@Override
	public void onClearSelected() {
	}

	private void loadTeachingPoints(LatLng center) {
		if (onLatLngLoadingListener != null
				&& onLatLngLoadingListener.onLatLngLoading(mapView.getDistance(loadedCenter, center), center)) {
			loadedCenter = center;
		}
	}

	private void showAddress() {
		String address = site.getAddress() == null ? "" : site.getAddress();
		addressTv.setText(getResources().getString(site.getType() == 1 ? R.string.lib_list_address_teaching_point
				: R.string.lib_list_address_current, address));
	}

	@Override
	protected void onDetachedFromWindow() {
		mapView.onDestroy();
		searchEt.onDestroy();
		super.onDetachedFromWindow();
	}

	/**
	 * Asked, when the map's centre has moved, whether to load the teaching points around it.
	 */
	public interface OnLatLngLoadingListener {
		/**
		 * @param offsetRange metres from the centre they were last loaded for (the largest value
		 *                    the first time)
		 * @param center      the new centre
		 * @return true when a load was started for this centre
		 */
		boolean onLatLngLoading(double offsetRange, LatLng center);
	}
}
