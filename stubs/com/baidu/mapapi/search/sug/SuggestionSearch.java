/*
 * Stand-in for the Baidu search SDK's SuggestionSearch (not served by any registry): address
 * completion, done by the backend replacement (see sdkstub.SdkServer for its base URL).
 *   POST /sdk/geo/suggest {"keyword": "...", "city": "..."}
 *     -> {"suggestions": [{"key": "place name", "city": "...", "district": "...", "uid": "...",
 *                          "latitude": 39.9, "longitude": 116.4}, ...]}   (empty list: none found)
 * The answer reaches the listener on the main thread; a failed call gives error NETWORK_ERROR
 * and no list.
 */
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sdkstub.SdkServer;

public class SuggestionSearch {
	private OnGetSuggestionResultListener listener;
	private boolean destroyed;

	private SuggestionSearch() {
	}

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
		this.listener = listener;
	}

	/** Returns false when the option has no keyword or the search was destroyed. */
	public boolean requestSuggestion(SuggestionSearchOption option) {
		if (destroyed || option == null || option.keyword == null || option.keyword.length() == 0) {
			return false;
		}
		JSONObject body = new JSONObject();
		try {
			body.put("keyword", option.keyword);
			body.put("city", option.city == null ? "" : option.city);
		} catch (JSONException e) {
			return false;
		}
		SdkServer.postAsync("geo/suggest", body, new SdkServer.Callback() {
			@Override
			public void onAnswer(JSONObject answer) {
				JSONArray array = answer.optJSONArray("suggestions");
				List<SuggestionResult.SuggestionInfo> list = new ArrayList<SuggestionResult.SuggestionInfo>();
				for (int i = 0; array != null && i < array.length(); i++) {
					JSONObject o = array.optJSONObject(i);
					if (o == null) {
						continue;
					}
					SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
					info.key = o.optString("key", null);
					info.city = o.optString("city", null);
					info.district = o.optString("district", null);
					info.uid = o.optString("uid", null);
					if (o.has("latitude") && o.has("longitude")) {
						info.pt = new LatLng(o.optDouble("latitude"), o.optDouble("longitude"));
					}
					list.add(info);
				}
				deliver(new SuggestionResult(list.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND
						: SearchResult.ERRORNO.NO_ERROR, list));
			}

			@Override
			public void onError(String message) {
				deliver(new SuggestionResult(SearchResult.ERRORNO.NETWORK_ERROR, null));
			}
		});
		return true;
	}

	private void deliver(SuggestionResult result) {
		if (!destroyed && listener != null) {
			listener.onGetSuggestionResult(result);
		}
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
