/*
 * Stands in for the map renderer of the Baidu map SDK, which no registry serves: no map tiles are
 * drawn. This plain view keeps what the screens give a map (its centre, zoom level and markers)
 * and draws it simply: a light background with a grid that moves with the map, a blue dot at the
 * user's location and the markers at their places. It locates the user through the location
 * stand-in (com.baidu.location) and names places through the search stand-in (GeoCoder).
 */
package com.box.yyej.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.pluck.library.utils.ViewTransformUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Map view of the screens. {@link #startLocation()} locates the user and centres the map there;
 * the fix, and the new centre after every drag or pinch of the map, reach the
 * {@link OnLatLngReceiveListener} with the place's address and the zoom level.
 * {@link #addOverlay(List)} puts markers (pictures or views) on the map; a tap on a marker asks the
 * {@link OnLatLngClickListener} for an info window shown above it, and a tap on that window is
 * reported to the {@link OnLatLngInfoWindowListener}. A tap on the map itself closes the window.
 */
public class CustomBaiduMapView extends ViewGroup implements BDLocationListener {

	private static final float MIN_ZOOM = 3f;
	private static final float MAX_ZOOM = 21f;
	/** Metres per degree of latitude. */
	private static final double METERS_PER_LAT = 110574d;
	/** Metres per degree of longitude at the equator. */
	private static final double METERS_PER_LNG = 111320d;
	private static final double EARTH_RADIUS = 6378137d;

	/** Zoom level of the map: one step doubles the scale. */
	public float zoomLevel = 15f;

	private LatLng center;
	private LatLng myLocation;
	private String address;
	private ReverseGeoCodeResult.AddressComponent addressDetail;

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private View infoWindow;
	private Overlay infoOverlay;

	private LocationClient locationClient;
	private boolean locating;
	private boolean relocateOnResume;
	private GeoCoder geoCoder;
	/** The centre whose address was last asked; older answers are dropped. */
	private LatLng pendingCenter;

	private OnLatLngClickListener onLatLngClickListener;
	private OnLatLngReceiveListener onLatLngReceiveListener;
	private OnLatLngInfoWindowListener onLatLngInfoWindowListener;

	private final int touchSlop;
	private final ScaleGestureDetector scaleDetector;
	private float downX, downY, lastX, lastY;
	private boolean moved;
	private boolean scaled;
	private boolean resetLast;

	private final Paint gridPaint = new Paint();
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CustomBaiduMapView(Context context) {
		this(context, null);
	}

	public CustomBaiduMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setBackgroundColor(Color.parseColor("#f2efe9"));
		gridPaint.setColor(Color.parseColor("#dedad2"));
		gridPaint.setStrokeWidth(1);
		dotPaint.setColor(Color.parseColor("#3385ff"));
		ringPaint.setColor(Color.WHITE);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float zoom = zoomLevel + (float) (Math.log(detector.getScaleFactor()) / Math.log(2));
				zoomLevel = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
				scaled = true;
				requestLayout();
				invalidate();
				return true;
			}
		});
	}

	public void setOnLatLngClickListener(OnLatLngClickListener onLatLngClickListener) {
		this.onLatLngClickListener = onLatLngClickListener;
	}

	public void setOnLatLngReceiveListener(OnLatLngReceiveListener onLatLngReceiveListener) {
		this.onLatLngReceiveListener = onLatLngReceiveListener;
	}

	public void setOnLatLngInfoWindowListener(OnLatLngInfoWindowListener onLatLngInfoWindowListener) {
		this.onLatLngInfoWindowListener = onLatLngInfoWindowListener;
	}

	// ---------------------------------------------------------------- location

	/** Locates the user; the listener hears openLatLngLocation now and onLatLngReceive with the fix. */
	public void startLocation() {
		if (onLatLngReceiveListener != null) {
			onLatLngReceiveListener.openLatLngLocation();
		}
		if (locationClient == null) {
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setAddrType("all");
			option.setCoorType("bd09ll");
			locationClient = new LocationClient(getContext().getApplicationContext(), option);
			locationClient.registerLocationListener(this);
		}
		locating = true;
		locationClient.start();
	}

	/** Locates the user again, as {@link #startLocation()}. */
	public void reStartLocation() {
		stopLocation();
		startLocation();
	}

	private void stopLocation() {
		locating = false;
		if (locationClient != null) {
			locationClient.stop();
		}
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null || !locating) {
			return;
		}
		stopLocation();
		LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
		myLocation = latLng;
		center = latLng;
		address = location.getAddrStr() == null ? "" : location.getAddrStr();
		ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
		detail.province = location.getProvince();
		detail.city = location.getCity();
		detail.district = location.getDistrict();
		addressDetail = detail;
		pendingCenter = null;
		requestLayout();
		invalidate();
		if (onLatLngReceiveListener != null) {
			onLatLngReceiveListener.onLatLngReceive(latLng, address, zoomLevel);
		}
	}

	/** Takes this place as the user's location and centres the map on it, telling no listener. */
	public void useAssignLocation(LatLng latLng) {
		stopLocation();
		myLocation = latLng;
		center = latLng;
		pendingCenter = null;
		requestLayout();
		invalidate();
	}

	/** Centres the map on this place and reports it, with its address, like a drag of the map. */
	public void moveToLocation(LatLng latLng) {
		center = latLng;
		requestLayout();
		invalidate();
		reportCenter();
	}

	/** Address parts (province, city, district) of the place last reported. */
	public ReverseGeoCodeResult.AddressComponent getAddressDetail() {
		return addressDetail;
	}

	/** Distance in metres between two places; the largest value when one is missing. */
	public double getDistance(LatLng from, LatLng to) {
		if (from == null || to == null) {
			return Double.MAX_VALUE;
		}
		double lat1 = Math.toRadians(from.latitude);
		double lat2 = Math.toRadians(to.latitude);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(to.longitude - from.longitude);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a)));
	}

	/** Asks the address of the centre; the answer goes to onLatLngReceive. */
	private void reportCenter() {
		if (center == null) {
			return;
		}
		if (geoCoder == null) {
			geoCoder = GeoCoder.newInstance();
			geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
				@Override
				public void onGetGeoCodeResult(GeoCodeResult result) {
				}

				@Override
				public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
					if (result == null || result.getLocation() != pendingCenter) {
						return;
					}
					pendingCenter = null;
					boolean found = result.error == SearchResult.ERRORNO.NO_ERROR;
					address = found && result.getAddress() != null ? result.getAddress() : "";
					addressDetail = found ? result.getAddressDetail() : null;
					if (onLatLngReceiveListener != null) {
						onLatLngReceiveListener.onLatLngReceive(result.getLocation(), address, zoomLevel);
					}
				}
			});
		}
		pendingCenter = center;
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(center));
	}

	// ---------------------------------------------------------------- life cycle

	/** @param relocate true to locate the user again */
	public void onResume(boolean relocate) {
		if (relocate || relocateOnResume) {
			relocateOnResume = false;
			reStartLocation();
		}
	}

	public void onPause() {
		// A location under way is picked up again on resume.
		relocateOnResume = locating;
		stopLocation();
	}

	public void onDestroy() {
		stopLocation();
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(this);
			locationClient = null;
		}
		if (geoCoder != null) {
			geoCoder.destroy();
			geoCoder = null;
		}
		clearOverlays();
	}

	// ---------------------------------------------------------------- markers

	/** Shows these markers instead of the ones shown so far, the higher zIndex on top. */
	public void addOverlay(List<BaiduMapData> datas) {
		clearOverlays();
		if (datas == null) {
			return;
		}
		List<BaiduMapData> sorted = new ArrayList<BaiduMapData>(datas);
		Collections.sort(sorted, new Comparator<BaiduMapData>() {
			@Override
			public int compare(BaiduMapData a, BaiduMapData b) {
				return a.zIndex < b.zIndex ? -1 : (a.zIndex == b.zIndex ? 0 : 1);
			}
		});
		for (BaiduMapData data : sorted) {
			if (data == null || data.latLng == null) {
				continue;
			}
			View view = data.view;
			if (view == null) {
				ImageView imageView = new ImageView(getContext());
				imageView.setImageBitmap(data.bitmap);
				view = imageView;
			}
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			final Overlay overlay = new Overlay(data, new Marker(data.latLng), view);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onMarkerClick(overlay);
				}
			});
			addView(view);
			overlays.add(overlay);
		}
		requestLayout();
	}

	private void clearOverlays() {
		hideInfoWindow();
		for (Overlay overlay : overlays) {
			removeView(overlay.view);
		}
		overlays.clear();
	}

	private void onMarkerClick(final Overlay overlay) {
		View window = onLatLngClickListener == null ? null
				: onLatLngClickListener.onLatLngClickListener(overlay.data, overlay.marker);
		hideInfoWindow();
		if (window == null) {
			return;
		}
		if (window.getParent() instanceof ViewGroup) {
			((ViewGroup) window.getParent()).removeView(window);
		}
		window.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onLatLngInfoWindowListener != null) {
					onLatLngInfoWindowListener.onLatLngInfoWindowListener(overlay.data);
				}
			}
		});
		infoWindow = window;
		infoOverlay = overlay;
		addView(window);
	}

	private void hideInfoWindow() {
		if (infoWindow != null) {
			removeView(infoWindow);
			infoWindow = null;
			infoOverlay = null;
		}
	}

	// ---------------------------------------------------------------- projection

	private double metersPerPixel() {
		double lat = center == null ? 0 : center.latitude;
		double scale = getResources().getDisplayMetrics().density;
		return 156543.03392d * Math.cos(Math.toRadians(lat)) / Math.pow(2, zoomLevel) / scale;
	}

	private double metersPerLng() {
		return METERS_PER_LNG * Math.cos(Math.toRadians(center == null ? 0 : center.latitude));
	}

	private float screenX(LatLng latLng) {
		return (float) (getWidth() / 2d + (latLng.longitude - center.longitude) * metersPerLng() / metersPerPixel());
	}

	private float screenY(LatLng latLng) {
		return (float) (getHeight() / 2d - (latLng.latitude - center.latitude) * METERS_PER_LAT / metersPerPixel());
	}

	private void panBy(float dx, float dy) {
		if (center == null) {
			return;
		}
		double mpp = metersPerPixel();
		center = new LatLng(center.latitude + dy * mpp / METERS_PER_LAT, center.longitude - dx * mpp / metersPerLng());
		requestLayout();
		invalidate();
	}

	// ---------------------------------------------------------------- layout and drawing

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			child.measure(getChildMeasureSpec(childWidthSpec, 0, params.width),
					getChildMeasureSpec(childHeightSpec, 0, params.height));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View markerOfWindow = null;
		for (Overlay overlay : overlays) {
			View view = overlay.view;
			int w = view.getMeasuredWidth();
			int h = view.getMeasuredHeight();
			if (center == null) {
				view.layout(-w, -h, 0, 0);
				continue;
			}
			// The marker's bottom centre sits on its place.
			int x = Math.round(screenX(overlay.data.latLng));
			int y = Math.round(screenY(overlay.data.latLng));
			view.layout(x - w / 2, y - h, x - w / 2 + w, y);
			if (overlay == infoOverlay) {
				markerOfWindow = view;
			}
		}
		if (infoWindow != null) {
			int w = infoWindow.getMeasuredWidth();
			int h = infoWindow.getMeasuredHeight();
			if (markerOfWindow == null) {
				infoWindow.layout(-w, -h, 0, 0);
			} else {
				int x = (markerOfWindow.getLeft() + markerOfWindow.getRight()) / 2;
				int bottom = markerOfWindow.getTop();
				infoWindow.layout(x - w / 2, bottom - h, x - w / 2 + w, bottom);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (center == null) {
			return;
		}
		// A grid fixed to the ground, so it moves with the map.
		float spacing = ViewTransformUtil.layoutWidth(getContext(), 120);
		double mpp = metersPerPixel();
		float offsetX = (float) (((-center.longitude * metersPerLng() / mpp) % spacing + spacing) % spacing);
		float offsetY = (float) (((center.latitude * METERS_PER_LAT / mpp) % spacing + spacing) % spacing);
		for (float x = offsetX; x < getWidth(); x += spacing) {
			canvas.drawLine(x, 0, x, getHeight(), gridPaint);
		}
		for (float y = offsetY; y < getHeight(); y += spacing) {
			canvas.drawLine(0, y, getWidth(), y, gridPaint);
		}
		if (myLocation != null) {
			float x = screenX(myLocation);
			float y = screenY(myLocation);
			float radius = ViewTransformUtil.layoutWidth(getContext(), 12);
			canvas.drawCircle(x, y, radius + ViewTransformUtil.layoutWidth(getContext(), 4), ringPaint);
			canvas.drawCircle(x, y, radius, dotPaint);
		}
	}

	// ---------------------------------------------------------------- touch

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startGesture(ev);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			return true;
		case MotionEvent.ACTION_MOVE:
			// A drag that starts on a marker moves the map.
			if (Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop) {
				moved = true;
				lastX = ev.getX();
				lastY = ev.getY();
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		scaleDetector.onTouchEvent(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startGesture(ev);
			return true;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			resetLast = true;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (resetLast) {
				resetLast = false;
			} else if (!scaleDetector.isInProgress() && ev.getPointerCount() == 1) {
				if (!moved && Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop) {
					moved = true;
				}
				if (moved) {
					panBy(ev.getX() - lastX, ev.getY() - lastY);
				}
			}
			lastX = ev.getX();
			lastY = ev.getY();
			return true;
		case MotionEvent.ACTION_UP:
			if (moved || scaled) {
				reportCenter();
			} else {
				hideInfoWindow();
			}
			moved = false;
			scaled = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (moved || scaled) {
				reportCenter();
			}
			moved = false;
			scaled = false;
			return true;
		default:
			return true;
		}
	}

	private void startGesture(MotionEvent ev) {
		downX = ev.getX();
		downY = ev.getY();
		lastX = downX;
		lastY = downY;
		moved = false;
		scaled = false;
		resetLast = false;
	}

	// ---------------------------------------------------------------- types

	private static class Overlay {
		final BaiduMapData data;
		final Marker marker;
		final View view;

		Overlay(BaiduMapData data, Marker marker, View view) {
			this.data = data;
			this.marker = marker;
			this.view = view;
		}
	}

	/**
	 * A marker to put on the map: its place, its look (a picture or a view), the object it stands
	 * for, its zIndex (higher on top) and an optional title.
	 */
	public static class BaiduMapData {
		private final LatLng latLng;
		private final Bitmap bitmap;
		private final View view;
		private final Object object;
		private final int zIndex;
		private final String title;

		public BaiduMapData(LatLng latLng, Bitmap bitmap, Object object, int zIndex) {
			this.latLng = latLng;
			this.bitmap = bitmap;
			this.view = null;
			this.object = object;
			this.zIndex = zIndex;
			this.title = null;
		}

		public BaiduMapData(LatLng latLng, View view, Object object, int zIndex) {
			this(latLng, view, object, zIndex, null);
		}

		public BaiduMapData(LatLng latLng, View view, Object object, int zIndex, String title) {
			this.latLng = latLng;
			this.bitmap = null;
			this.view = view;
			this.object = object;
			this.zIndex = zIndex;
			this.title = title;
		}

		public LatLng getLatLng() {
			return latLng;
		}

		public Object getObject() {
			return object;
		}

		public String getTitle() {
			return title;
		}
	}

	/** Asked for the info window of a tapped marker. */
	public interface OnLatLngClickListener {
		/** @return the view to show above the marker, or null for none */
		View onLatLngClickListener(BaiduMapData baiduMapData, Marker marker);
	}

	/** Told about locating and about the place at the map's centre. */
	public interface OnLatLngReceiveListener {
		/** Locating has started. */
		void openLatLngLocation();

		/**
		 * @param latLng    the user's location, or the map's new centre after a drag or pinch
		 * @param addStr    its address ("" when unknown)
		 * @param zoomLevel the map's zoom level
		 */
		void onLatLngReceive(LatLng latLng, String addStr, float zoomLevel);
	}

	/** Told about a tap on a marker's info window. */
	public interface OnLatLngInfoWindowListener {
		void onLatLngInfoWindowListener(BaiduMapData baiduMapData);
	}
}
