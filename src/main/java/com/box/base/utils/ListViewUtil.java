/*
 * Computes a fixed pixel height for a list or grid so that all of its rows show, then writes that
 * height into the view's layout params. Both public methods create each row they need through the
 * adapter, measure it with the shared measure helper, and add the row heights to the spacing and
 * padding. When the adapter is null, the view keeps its current height.
 */
package com.box.base.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Sizes lists placed inside scroll views to show all their rows.
 */
public class ListViewUtil {

	private ListViewUtil() {
	}

	/** Sets the list's height to the sum of its rows and dividers. */
	public static void setListViewHeightBaseOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		// With no width yet (before the first layout), rows are measured unbounded in width, so
		// wrapping text may measure shorter than it will be once laid out.
		int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
				listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			measure(item, width);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows: 3 rows with 2px dividers add 4px, and an empty adapter
		// adds none.
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1)
				+ listView.getPaddingTop() + listView.getPaddingBottom();
		listView.setLayoutParams(params);
	}

	/** Sets the grid's height to the sum of its rows (each as high as its first item). */
	public static void setGridViewHeightBasedOnChildren(GridView gridView) {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null) {
			return;
		}
		int columns = Math.max(1, gridView.getNumColumns());
		// Rounds up: 7 items in 3 columns give 3 rows.
		int rows = (adapter.getCount() + columns - 1) / columns;
		int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int height = 0;
		for (int row = 0; row < rows; row++) {
			// Only the first item of each row is measured, so a taller item later in the same row
			// is not counted.
			View item = adapter.getView(row * columns, null, gridView);
			measure(item, width);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = height + gridView.getVerticalSpacing() * Math.max(0, rows - 1)
				+ gridView.getPaddingTop() + gridView.getPaddingBottom();
		gridView.setLayoutParams(params);
	}

	private static void measure(View item, int widthSpec) {
		ViewGroup.LayoutParams lp = item.getLayoutParams();
		// A positive fixed height in the item's params is kept exactly; WRAP_CONTENT, MATCH_PARENT
		// (negative constants) or 0 measure unbounded.
		int heightSpec = lp != null && lp.height > 0
				? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		item.measure(widthSpec, heightSpec);
	}
}
