package com.box.yyej.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.box.yyej.R;
import com.pluck.library.utils.ViewTransformUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Address search field. While text is typed, places matching it (in {@link #city} when set) are
 * listed under the field; with the field empty (and focused) the saved addresses given by
 * {@link #addHome(ArrayList)} are listed instead. Picking a place reports it, with its position,
 * to the {@link OnPromptSelectedSiteListener}; emptying the field reports onClearSelected.
 */
public class BaiduSearchEditText extends EditText {

	/** City the search looks in; empty for anywhere. */
	public String city = "";

	private final ArrayList<PoiInfo> homes = new ArrayList<PoiInfo>();
	private final ArrayList<PoiInfo> prompts = new ArrayList<PoiInfo>();
	private final PromptAdapter promptAdapter;
	private final ListPopupWindow popup;
	private SuggestionSearch suggestionSearch;
	private GeoCoder geoCoder;
	/** The picked place waiting for its position. */
	private PoiInfo pendingPoi;
	/** Set while the field's text is put in by a pick, so no new search starts. */
	private boolean settingText;
	/** Set while suggestions for typed text are wanted; cleared when a place is picked. */
	private boolean awaitingSuggestions;
	private OnPromptSelectedSiteListener onPromptSelectedSiteListener;

	public BaiduSearchEditText(Context context) {
		this(context, null);
	}

	public BaiduSearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		if (getHint() == null) {
			setHint(R.string.lib_list_hint_search_address);
		}
		promptAdapter = new PromptAdapter(context);
		popup = new ListPopupWindow(context);
		popup.setAdapter(promptAdapter);
		popup.setAnchorView(this);
		popup.setModal(false);
		// The list stays usable above the keyboard while typing goes on.
		popup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
		popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onPromptClick(prompts.get(position));
			}
		});
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (settingText) {
					return;
				}
				String keyword = s.toString().trim();
				if (keyword.length() == 0) {
					showPrompts(homes);
					if (onPromptSelectedSiteListener != null) {
						onPromptSelectedSiteListener.onClearSelected();
					}
				} else {
					search(keyword);
				}
			}
		});
	}

	public void setCity(String city) {
		this.city = city == null ? "" : city;
	}

	/** Saved addresses, listed while the field is empty. */
	public void addHome(ArrayList<PoiInfo> homes) {
		if (homes != null) {
			this.homes.addAll(homes);
		}
		if (hasFocus() && getText().toString().trim().length() == 0) {
			showPrompts(this.homes);
		}
	}

	public void setOnPromptSelectedSiteListener(OnPromptSelectedSiteListener onPromptSelectedSiteListener) {
		this.onPromptSelectedSiteListener = onPromptSelectedSiteListener;
	}

	/** Stops the searches and closes the list; call when the screen goes. */
	public void onDestroy() {
		if (suggestionSearch != null) {
			suggestionSearch.destroy();
			suggestionSearch = null;
		}
		if (geoCoder != null) {
			geoCoder.destroy();
			geoCoder = null;
		}
		popup.dismiss();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (popup == null) {
			// Called while the field is still being built.
			return;
		}
		if (focused && getText().toString().trim().length() == 0) {
			showPrompts(homes);
		} else if (!focused) {
			popup.dismiss();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		popup.dismiss();
		super.onDetachedFromWindow();
	}

	private void search(String keyword) {
		if (suggestionSearch == null) {
			suggestionSearch = SuggestionSearch.newInstance();
			suggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
				@Override
				public void onGetSuggestionResult(SuggestionResult result) {
					onSuggestions(result);
				}
			});
		}
		awaitingSuggestions = true;
		suggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(keyword).city(city));
	}

	private void onSuggestions(SuggestionResult result) {
		// An answer for text that is gone no longer counts.
		if (!awaitingSuggestions || result == null || result.getAllSuggestions() == null
				|| getText().toString().trim().length() == 0) {
			return;
		}
		List<PoiInfo> list = new ArrayList<PoiInfo>();
		for (SuggestionResult.SuggestionInfo info : result.getAllSuggestions()) {
			if (TextUtils.isEmpty(info.key)) {
				continue;
			}
			PoiInfo poi = new PoiInfo();
			poi.name = info.key;
			poi.address = info.district;
			poi.city = info.city;
			poi.uid = info.uid;
			poi.location = info.pt;
			list.add(poi);
		}
		showPrompts(list);
	}

	private void showPrompts(List<PoiInfo> list) {
		prompts.clear();
		prompts.addAll(list);
		promptAdapter.notifyDataSetChanged();
		if (prompts.isEmpty()) {
			popup.dismiss();
		} else if (getWindowToken() != null && hasFocus()) {
			popup.show();
		}
	}

	private void onPromptClick(PoiInfo poi) {
		awaitingSuggestions = false;
		popup.dismiss();
		settingText = true;
		setText(poi.name);
		setSelection(getText().length());
		settingText = false;
		if (poi.location != null) {
			reportSelected(poi);
			return;
		}
		// A place without a position is looked up by its name.
		if (geoCoder == null) {
			geoCoder = GeoCoder.newInstance();
			geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
				@Override
				public void onGetGeoCodeResult(GeoCodeResult result) {
					PoiInfo picked = pendingPoi;
					pendingPoi = null;
					if (picked == null || result == null || result.error != SearchResult.ERRORNO.NO_ERROR
							|| result.getLocation() == null) {
						return;
					}
					picked.location = result.getLocation();
					reportSelected(picked);
				}

				@Override
				public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				}
			});
		}
		pendingPoi = poi;
		geoCoder.geocode(new GeoCodeOption().city(TextUtils.isEmpty(poi.city) ? city : poi.city).address(poi.name));
	}

	private void reportSelected(PoiInfo poi) {
		if (onPromptSelectedSiteListener != null) {
			onPromptSelectedSiteListener.onPromptSelected(TextUtils.isEmpty(poi.city) ? city : poi.city, poi);
		}
	}

	/**
	 * Told about the place picked from the list, and about the field being emptied.
	 */
	public interface OnPromptSelectedSiteListener {
		/**
		 * @param city   the place's city
		 * @param result the place: name, address, city and position (location)
		 */
		void onPromptSelected(String city, PoiInfo result);

		void onClearSelected();
	}

	/** Two-line rows: the place's name over its address. */
	private class PromptAdapter extends ArrayAdapter<PoiInfo> {

		PromptAdapter(Context context) {
			super(context, 0, prompts);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout row = (LinearLayout) convertView;
			if (row == null) {
				row = new LinearLayout(getContext());
				row.setOrientation(LinearLayout.VERTICAL);
				row.setBackgroundColor(Color.WHITE);
				int padding = ViewTransformUtil.layoutWidth(getContext(), 22);
				row.setPadding(padding, ViewTransformUtil.layoutHeigt(getContext(), 18), padding,
						ViewTransformUtil.layoutHeigt(getContext(), 18));
				TextView nameTv = new TextView(getContext());
				nameTv.setSingleLine(true);
				nameTv.setTextColor(Color.parseColor("#333333"));
				nameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp14));
				row.addView(nameTv);
				TextView addressTv = new TextView(getContext());
				addressTv.setSingleLine(true);
				addressTv.setTextColor(Color.parseColor("#999999"));
				addressTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp12));
				row.addView(addressTv);
			}
			PoiInfo poi = getItem(position);
			((TextView) row.getChildAt(0)).setText(poi.name);
			TextView addressTv = (TextView) row.getChildAt(1);
			addressTv.setText(poi.address);
			addressTv.setVisibility(TextUtils.isEmpty(poi.address) || poi.address.equals(poi.name) ? GONE : VISIBLE);
			return row;
		}
	}
}
