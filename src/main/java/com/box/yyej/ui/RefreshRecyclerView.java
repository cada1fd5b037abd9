package com.box.yyej.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.box.yyej.ui.swipyrefreshlayout.SwipyRefreshLayout;

/**
 * A list with an empty state ({@link NoContentRecyclerView}) that can be pulled at its top to
 * refresh and at its bottom to load more (see {@link SwipyRefreshLayout}).
 */
public class RefreshRecyclerView extends SwipyRefreshLayout {

	private final NoContentRecyclerView listView;

	public RefreshRecyclerView(Context context) {
		this(context, null);
	}

	public RefreshRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		listView = new NoContentRecyclerView(context);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** A pull may start when the list itself is scrolled to that edge. */
	@Override
	protected View getScrollTarget() {
		return listView.getRecyclerView();
	}

	public void setLayoutManager(RecyclerView.LayoutManager layout) {
		listView.setLayoutManager(layout);
	}

	public void setHasFixedSize(boolean hasFixedSize) {
		listView.setHasFixedSize(hasFixedSize);
	}

	public void addItemDecoration(RecyclerView.ItemDecoration decor) {
		listView.addItemDecoration(decor);
	}

	public void setItemAnimator(RecyclerView.ItemAnimator animator) {
		listView.getRecyclerView().setItemAnimator(animator);
	}

	public void setRecyclerViewBackgroundColor(int color) {
		listView.setRecyclerViewBackgroundColor(color);
	}

	public void setAdapter(RecyclerView.Adapter<?> adapter) {
		listView.setAdapter(adapter);
	}

	public void scrollToPosition(int position) {
		listView.getRecyclerView().scrollToPosition(position);
	}

	/** Text of the empty state. */
	public void setText(int resId) {
		listView.setText(resId);
	}

	public void setNoContentVisibility(int visibility) {
		listView.setNoContentVisibility(visibility);
	}

	/** Redraws the list and shows the empty state when the list is empty. */
	public void notifyDataSetChanged() {
		listView.notifyDataSetChanged();
	}
}
