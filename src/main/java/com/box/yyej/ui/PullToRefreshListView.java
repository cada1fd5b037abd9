package com.box.yyej.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that is pulled down to refresh (see {@link SwipeRefreshLayout}), with an empty state
 * that shows while the list has no adapter or no rows.
 */
public class PullToRefreshListView extends SwipeRefreshLayout {

	private final ListView listView;
	private final NoContentView noContentView;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		FrameLayout content = new FrameLayout(context);
		listView = new ListView(context);
		listView.setDivider(null);
		content.addView(listView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		noContentView = new NoContentView(context);
		noContentView.setBackgroundColor(Color.TRANSPARENT);
		content.addView(noContentView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		listView.setEmptyView(noContentView);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setColorSchemeColors(Color.parseColor("#3cbed7"));
		// The pull starts when the list (not its frame) is at its top.
		setOnChildScrollUpCallback(new OnChildScrollUpCallback() {
			@Override
			public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, @Nullable View child) {
				return listView.canScrollVertically(-1);
			}
		});
	}

	public void setAdapter(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	/** Text of the empty state. */
	public void setNoContent(int resId) {
		noContentView.setText(resId);
	}
}
