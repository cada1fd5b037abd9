/*
 * Stand-in for the Baidu search SDK's ReverseGeoCodeResult (not served by any registry): the
 * address of a position, its parts and the places near it.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

	public static class AddressComponent {
		public String province;
		public String city;
		public String district;
		public String street;
		public String streetNumber;
	}

	private final LatLng location;
	private final String address;
	private final AddressComponent addressDetail;
	private final List<PoiInfo> poiList;

	ReverseGeoCodeResult(ERRORNO error, LatLng location, String address, AddressComponent addressDetail,
			List<PoiInfo> poiList) {
		super(error);
		this.location = location;
		this.address = address;
		this.addressDetail = addressDetail;
		this.poiList = poiList;
	}

	public LatLng getLocation() {
		return location;
	}

	public String getAddress() {
		return address;
	}

	public AddressComponent getAddressDetail() {
		return addressDetail;
	}

	public List<PoiInfo> getPoiList() {
		return poiList;
	}
}
