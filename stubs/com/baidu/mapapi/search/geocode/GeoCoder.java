/*
 * Stand-in for the Baidu search SDK's GeoCoder (not served by any registry): address <-> position,
 * done by the backend replacement (see sdkstub.SdkServer for its base URL).
 *   POST /sdk/geo/code {"city": "...", "address": "..."}
 *     -> {"latitude": 39.9, "longitude": 116.4, "address": "..."}   ({} when not found)
 *   POST /sdk/geo/reverse {"latitude": 39.9, "longitude": 116.4}
 *     -> {"address": "...", "province": "...", "city": "...", "district": "...", "street": "...",
 *         "streetNumber": "...", "pois": [{"name", "address", "city", "uid", "latitude", "longitude"}]}
 * Answers reach the listener on the main thread; a failed call gives error NETWORK_ERROR.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sdkstub.SdkServer;

public class GeoCoder {
	private OnGetGeoCoderResultListener listener;
	private boolean destroyed;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean geocode(GeoCodeOption option) {
		if (destroyed || option == null || option.address == null) {
			return false;
		}
		JSONObject body = new JSONObject();
		try {
			body.put("city", option.city == null ? "" : option.city);
			body.put("address", option.address);
		} catch (JSONException e) {
			return false;
		}
		SdkServer.postAsync("geo/code", body, new SdkServer.Callback() {
			@Override
			public void onAnswer(JSONObject answer) {
				GeoCodeResult result;
				if (answer.has("latitude") && answer.has("longitude")) {
					result = new GeoCodeResult(SearchResult.ERRORNO.NO_ERROR,
							new LatLng(answer.optDouble("latitude"), answer.optDouble("longitude")),
							answer.optString("address", null));
				} else {
					result = new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, null);
				}
				if (!destroyed && listener != null) {
					listener.onGetGeoCodeResult(result);
				}
			}

			@Override
			public void onError(String message) {
				if (!destroyed && listener != null) {
					listener.onGetGeoCodeResult(new GeoCodeResult(SearchResult.ERRORNO.NETWORK_ERROR, null, null));
				}
			}
		});
		return true;
	}

	public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
		if (destroyed || option == null || option.location == null) {
			return false;
		}
		JSONObject body = new JSONObject();
		try {
			body.put("latitude", option.location.latitude);
			body.put("longitude", option.location.longitude);
		} catch (JSONException e) {
			return false;
		}
		SdkServer.postAsync("geo/reverse", body, new SdkServer.Callback() {
			@Override
			public void onAnswer(JSONObject answer) {
				ReverseGeoCodeResult result;
				if (answer.has("address")) {
					ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
					detail.province = answer.optString("province", null);
					detail.city = answer.optString("city", null);
					detail.district = answer.optString("district", null);
					detail.street = answer.optString("street", null);
					detail.streetNumber = answer.optString("streetNumber", null);
					List<PoiInfo> pois = new ArrayList<PoiInfo>();
					JSONArray array = answer.optJSONArray("pois");
					for (int i = 0; array != null && i < array.length(); i++) {
						JSONObject o = array.optJSONObject(i);
						if (o == null) {
							continue;
						}
						PoiInfo poi = new PoiInfo();
						poi.name = o.optString("name", null);
						poi.address = o.optString("address", null);
						poi.city = o.optString("city", null);
						poi.uid = o.optString("uid", null);
						if (o.has("latitude") && o.has("longitude")) {
							poi.location = new LatLng(o.optDouble("latitude"), o.optDouble("longitude"));
						}
						pois.add(poi);
					}
					result = new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, option.location,
							answer.optString("address"), detail, pois);
				} else {
					result = new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, option.location,
							null, null, null);
				}
				if (!destroyed && listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}

			@Override
			public void onError(String message) {
				if (!destroyed && listener != null) {
					listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(
							SearchResult.ERRORNO.NETWORK_ERROR, option.location, null, null, null));
				}
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
