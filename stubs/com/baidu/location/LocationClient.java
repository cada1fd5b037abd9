/*
 * Stand-in for the Baidu location SDK's LocationClient (not served by any registry). Location is a
 * device here: the client reports one fixed position, set by the Java system property
 * "yyej.location" = "latitude,longitude,province,city,district,address" (default: a city centre),
 * with its address when the option's address type is "all". After start() the first fix comes on
 * the main thread, then one every scan span (when >= 1000 ms) until stop().
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private static final String DEFAULT_LOCATION = "39.915119,116.403963,北京市,北京市,东城区,北京市东城区东长安街";

	private final Context context;
	private LocationClientOption option;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean started;

	private final Runnable fix = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = currentLocation();
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		this(context, new LocationClientOption());
	}

	public LocationClient(Context context, LocationClientOption option) {
		this.context = context;
		this.option = option;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public LocationClientOption getLocOption() {
		return option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(fix);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(fix);
	}

	public boolean isStarted() {
		return started;
	}

	/** Asks for a fix now; returns 0 when one is on its way, 1 when the client is not started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		handler.removeCallbacks(fix);
		handler.post(fix);
		return 0;
	}

	private BDLocation currentLocation() {
		String[] p = System.getProperty("yyej.location", DEFAULT_LOCATION).split(",", 6);
		if (p.length < 6) {
			p = DEFAULT_LOCATION.split(",", 6);
		}
		return new BDLocation(Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim()),
				p[2].trim(), p[3].trim(), p[4].trim(), p[5].trim(), "all".equals(option.addrType));
	}
}
