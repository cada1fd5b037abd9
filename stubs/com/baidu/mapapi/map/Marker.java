/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Marker (not served by any registry): a
 * point overlay of a map view, here only its position and the extra data a map view keeps on it.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker {
	private LatLng position;
	private Bundle extraInfo;

	public Marker(LatLng position) {
		this.position = position;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}
}
