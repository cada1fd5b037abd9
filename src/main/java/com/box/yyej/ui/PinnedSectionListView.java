package com.box.yyej.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose section rows stay pinned: once the section row of the rows on top has scrolled
 * away, a copy of it is drawn at the top of the list, until the next section row pushes it out.
 * Which rows are sections the adapter tells through {@link PinnedSectionListAdapter}. A tap on the
 * pinned copy goes to no row.
 */
public class PinnedSectionListView extends ListView {

	/**
	 * Adapter of a {@link PinnedSectionListView}.
	 */
	public interface PinnedSectionListAdapter extends ListAdapter {
		/** Whether rows of this view type are sections that pin. */
		boolean isItemViewTypePinned(int viewType);
	}

	private PinnedSectionListAdapter pinnedAdapter;
	private OnScrollListener delegateScrollListener;
	/** The pinned copy, its position in the adapter and its vertical shift (0 or pushed up). */
	private View pinnedView;
	private int pinnedPosition = -1;
	private int pinnedOffset;
	private final int touchSlop;
	private boolean touchOnPinned;
	private float downX, downY;

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			recreatePinned();
		}

		@Override
		public void onInvalidated() {
			recreatePinned();
		}
	};

	private final OnScrollListener scrollListener = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (delegateScrollListener != null) {
				delegateScrollListener.onScrollStateChanged(view, scrollState);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (delegateScrollListener != null) {
				delegateScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
			updatePinned();
		}
	};

	public PinnedSectionListView(Context context) {
		this(context, null);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		super.setOnScrollListener(scrollListener);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		delegateScrollListener = l;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (pinnedAdapter != null) {
			pinnedAdapter.unregisterDataSetObserver(dataObserver);
		}
		pinnedAdapter = adapter instanceof PinnedSectionListAdapter ? (PinnedSectionListAdapter) adapter : null;
		if (pinnedAdapter != null) {
			pinnedAdapter.registerDataSetObserver(dataObserver);
		}
		destroyPinned();
		super.setAdapter(adapter);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		recreatePinned();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		updatePinned();
	}

	private void recreatePinned() {
		destroyPinned();
		post(new Runnable() {
			@Override
			public void run() {
				updatePinned();
			}
		});
	}

	private void destroyPinned() {
		if (pinnedView != null) {
			pinnedView = null;
			pinnedPosition = -1;
			invalidate();
		}
	}

	private boolean isPinned(int position) {
		return position >= 0 && position < pinnedAdapter.getCount()
				&& pinnedAdapter.isItemViewTypePinned(pinnedAdapter.getItemViewType(position));
	}

	/** Finds the section of the top row and places its copy. */
	private void updatePinned() {
		if (pinnedAdapter == null || getChildCount() == 0 || getWidth() == 0) {
			destroyPinned();
			return;
		}
		int headers = getHeaderViewsCount();
		int first = getFirstVisiblePosition() - headers;
		int section = Math.min(first, pinnedAdapter.getCount() - 1);
		while (section >= 0 && !isPinned(section)) {
			section--;
		}
		if (section < 0) {
			destroyPinned();
			return;
		}
		// The section row itself still shows in full at the top: nothing to pin.
		if (section == first && getChildAt(0).getTop() >= getListPaddingTop()) {
			destroyPinned();
			return;
		}
		if (pinnedView == null || section != pinnedPosition) {
			createPinned(section);
		}
		// The next section row on screen pushes the pinned copy up.
		pinnedOffset = 0;
		int pinnedHeight = pinnedView.getHeight();
		for (int i = 1; i < getChildCount(); i++) {
			int position = first + i;
			if (isPinned(position)) {
				int top = getChildAt(i).getTop() - getListPaddingTop();
				if (top < pinnedHeight) {
					pinnedOffset = top - pinnedHeight;
				}
				break;
			}
		}
		invalidate();
	}

	private void createPinned(int section) {
		View recycled = pinnedView != null
				&& pinnedAdapter.getItemViewType(pinnedPosition) == pinnedAdapter.getItemViewType(section) ? pinnedView : null;
		View view = pinnedAdapter.getView(section, recycled, this);
		int width = getWidth() - getListPaddingLeft() - getListPaddingRight();
		ViewGroup.LayoutParams params = view.getLayoutParams();
		int heightSpec = params != null && params.height > 0
				? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		pinnedView = view;
		pinnedPosition = section;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (pinnedView != null) {
			canvas.save();
			canvas.translate(getListPaddingLeft(), getListPaddingTop() + pinnedOffset);
			canvas.clipRect(0, 0, pinnedView.getWidth(), pinnedView.getHeight());
			pinnedView.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			touchOnPinned = pinnedView != null && downY >= getListPaddingTop()
					&& downY < getListPaddingTop() + pinnedOffset + pinnedView.getHeight();
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchOnPinned && (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop)) {
				// A drag that starts on the pinned copy scrolls the list as usual.
				touchOnPinned = false;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (touchOnPinned) {
				// A tap on the pinned copy must not click the row under it.
				touchOnPinned = false;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
