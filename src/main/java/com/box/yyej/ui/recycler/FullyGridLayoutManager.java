package com.box.yyej.ui.recycler;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid layout that measures all its rows, so a RecyclerView with wrap_content height (e.g. inside
 * a ScrollView) is as tall as its whole grid.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

	public FullyGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
		setAutoMeasureEnabled(true);
	}
}
