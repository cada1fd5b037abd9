package com.box.yyej.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.box.yyej.ui.adapter.RecyclerViewAdapter;
import com.pluck.library.utils.ViewTransformUtil;

/**
 * A RecyclerView with an empty state ({@link NoContentView}) in front of it. The empty state shows
 * when {@link #notifyDataSetChanged()} finds the list empty, when set by
 * {@link #setNoContentVisibility(int)}, and, for an adapter set with
 * {@link #setAdapter(RecyclerView.Adapter, boolean) setAdapter(adapter, true)}, after every change
 * of the adapter's data.
 */
public class NoContentRecyclerView extends FrameLayout {

	private final RecyclerView recyclerView;
	private final NoContentView noContentView;
	private RecyclerView.Adapter<?> adapter;
	private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
		@Override
		public void onChanged() {
			updateNoContent();
		}

		@Override
		public void onItemRangeInserted(int positionStart, int itemCount) {
			updateNoContent();
		}

		@Override
		public void onItemRangeRemoved(int positionStart, int itemCount) {
			updateNoContent();
		}
	};
	private boolean observing;

	public NoContentRecyclerView(Context context) {
		this(context, null);
	}

	public NoContentRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		recyclerView = new RecyclerView(context);
		addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		noContentView = new NoContentView(context);
		noContentView.setBackgroundColor(Color.TRANSPARENT);
		noContentView.setVisibility(View.GONE);
		addView(noContentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	/** The list inside. */
	RecyclerView getRecyclerView() {
		return recyclerView;
	}

	public void setLayoutManager(RecyclerView.LayoutManager layout) {
		recyclerView.setLayoutManager(layout);
	}

	public void setHasFixedSize(boolean hasFixedSize) {
		recyclerView.setHasFixedSize(hasFixedSize);
	}

	public void addItemDecoration(RecyclerView.ItemDecoration decor) {
		recyclerView.addItemDecoration(decor);
	}

	public void setRecyclerViewBackgroundColor(int color) {
		recyclerView.setBackgroundColor(color);
	}

	public void setAdapter(RecyclerView.Adapter<?> adapter) {
		setAdapter(adapter, false);
	}

	/**
	 * @param watchData true to show or hide the empty state after every change of the adapter's
	 *                  data; false to do it only on {@link #notifyDataSetChanged()}
	 */
	public void setAdapter(RecyclerView.Adapter<?> adapter, boolean watchData) {
		if (this.adapter != null && observing) {
			this.adapter.unregisterAdapterDataObserver(observer);
		}
		this.adapter = adapter;
		observing = watchData && adapter != null;
		if (observing) {
			adapter.registerAdapterDataObserver(observer);
		}
		recyclerView.setAdapter(adapter);
	}

	/** Text of the empty state. */
	public void setText(int resId) {
		noContentView.setText(resId);
	}

	/** Puts the empty state near the top instead of the middle. */
	public void noContentTopInParent() {
		LayoutParams params = (LayoutParams) noContentView.getLayoutParams();
		params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		params.topMargin = ViewTransformUtil.layoutHeigt(getContext(), 60);
		noContentView.setLayoutParams(params);
	}

	public void setNoContentVisibility(int visibility) {
		noContentView.setVisibility(visibility);
	}

	/** Redraws the list and shows the empty state when the list is empty. */
	public void notifyDataSetChanged() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		updateNoContent();
	}

	/** Removes the value's row from a {@link RecyclerViewAdapter} list. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void notifyRemoveItem(Object item) {
		if (adapter instanceof RecyclerViewAdapter) {
			((RecyclerViewAdapter) adapter).notifyRemoveItem(item);
		}
	}

	private void updateNoContent() {
		boolean empty = adapter == null || adapter.getItemCount() == 0;
		noContentView.setVisibility(empty ? View.VISIBLE : View.GONE);
	}
}
