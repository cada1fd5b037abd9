package com.box.yyej.ui.recycler;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical list layout that measures all its items, so a RecyclerView with wrap_content height
 * (e.g. inside a ScrollView) is as tall as its whole list.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

	public FullyLinearLayoutManager(Context context) {
		super(context);
		setAutoMeasureEnabled(true);
	}
}
