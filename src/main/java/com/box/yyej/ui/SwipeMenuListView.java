/*
 * Adds swipe-to-reveal row menus to a ListView. setAdapter wraps the caller's adapter in
 * MenuAdapter, which puts each row view into a MenuRow and asks the creator to fill a fresh
 * SwipeMenu each time a row is bound. onInterceptTouchEvent records the down point and the row
 * under it, closes an open row on touches outside its menu, and takes over a gesture once it turns
 * horizontal. onTouchEvent then moves that row's offset and opens or closes it on release. The
 * shared state is openRow, cleared whenever that row is rebound or closed, or the adapter changes.
 */
package com.box.yyej.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.box.yyej.ui.menus.SwipeMenu;
import com.box.yyej.ui.menus.SwipeMenuCreator;

import java.util.List;

/**
 * ListView whose rows slide left under a horizontal swipe to uncover a menu of buttons. The menu
 * of each row is filled by the {@link SwipeMenuCreator} when the row is shown; a tap on a button
 * reports the row's position, the menu and the button's index to the
 * {@link OnMenuItemClickListener}. A row opens when swiped past half its menu; a touch elsewhere
 * closes the open row. Without a creator the list is a plain ListView. Header and footer rows get
 * no menu.
 */
public class SwipeMenuListView extends ListView {

	/**
	 * NONE lets ListView handle events, SWIPE sends moves to touchRow, and SWALLOW eats events
	 * until up or cancel.
	 */
	private static final int TOUCH_NONE = 0;
	private static final int TOUCH_SWIPE = 1;
	/** The gesture only closed an open row and goes nowhere else. */
	private static final int TOUCH_SWALLOW = 2;

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener onMenuItemClickListener;
	/**
	 * The system's scaled slop: how far the finger must move sideways before a swipe can start.
	 */
	private final int touchSlop;
	private int touchState = TOUCH_NONE;
	private float downX, downY;
	/**
	 * Holds the row's offset when the swipe began. Dragging a partly or fully open row then
	 * continues from where it is instead of jumping.
	 */
	private float startOffset;
	private MenuRow touchRow;
	/**
	 * The row most recently opened by a swipe; a touch outside its menu closes it.
	 */
	private MenuRow openRow;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
		// Redraws the visible rows through the adapter, so they get menus from the new creator now
		// rather than only after scrolling.
		invalidateViews();
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		this.onMenuItemClickListener = onMenuItemClickListener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Rows from the old adapter are about to go, so none of them should be closed by the next
		// touch.
		openRow = null;
		// A null adapter is passed through unwrapped so ListView can clear its adapter.
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	/**
	 * Returns null for points off any row and for header or footer views, which are not MenuRows.
	 */
	private MenuRow rowAt(float x, float y) {
		int position = pointToPosition((int) x, (int) y);
		if (position == INVALID_POSITION) {
			return null;
		}
		// pointToPosition gives a position in the list; subtracting the first visible position
		// turns it into a child index.
		View view = getChildAt(position - getFirstVisiblePosition());
		return view instanceof MenuRow ? (MenuRow) view : null;
	}

	private boolean startsSwipe(MotionEvent ev) {
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		// Example with slop 16: dx -20, dy 8 starts a swipe; dx 10 is under the slop; dx 30, dy 40
		// is mostly vertical and stays a scroll. Direction is not checked, so a right drag on an
		// open row swipes it too.
		return touchRow != null && touchRow.hasMenu() && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy);
	}

	private void startSwipe() {
		touchState = TOUCH_SWIPE;
		startOffset = touchRow.getOffset();
		if (getParent() != null) {
			// Keeps an enclosing parent from taking the horizontal drag for the rest of the
			// gesture.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			touchState = TOUCH_NONE;
			// Looked up on DOWN, so touchRow stays the row under the first touch for the whole
			// gesture.
			touchRow = rowAt(downX, downY);
			if (openRow != null && openRow.isOpen()) {
				// Touches on the open row's visible buttons (its rightmost menuWidth pixels) go
				// through to the buttons. Every other touch, including one on that row's own
				// content, closes it.
				boolean onOpenMenu = openRow == touchRow && downX >= openRow.getRight() - openRow.getMenuWidth();
				if (!onOpenMenu) {
					openRow.close(true);
					openRow = null;
					// Returning true on DOWN sends the rest of the gesture to onTouchEvent, where
					// SWALLOW eats it, so the closing tap neither clicks a row nor scrolls.
					touchState = TOUCH_SWALLOW;
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Intercepting here takes the gesture from a child, such as a clickable row or menu
			// button, that consumed the down.
			if (touchState == TOUCH_NONE && startsSwipe(ev)) {
				startSwipe();
				return true;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		// Reset only on up or cancel, so the whole closing gesture is eaten, not just its first
		// event.
		if (touchState == TOUCH_SWALLOW) {
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				touchState = TOUCH_NONE;
			}
			return true;
		}
		// Covers the case where no child consumed the down. ListView then handles the events
		// itself and does not call onInterceptTouchEvent again, so the swipe has to be detected
		// here.
		if (touchState == TOUCH_NONE && action == MotionEvent.ACTION_MOVE && startsSwipe(ev)) {
			startSwipe();
			// The list stops treating the gesture as a press or a scroll.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		if (touchState == TOUCH_SWIPE) {
			switch (action) {
			case MotionEvent.ACTION_MOVE:
				// A finger moving left raises the offset: start 0, down at 300, now at 240 gives
				// 60. setOffset clamps the result to 0..menuWidth.
				touchRow.setOffset(startOffset + downX - ev.getX());
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// With a 200 px menu, a release at offset 120 opens the row and one at 90 closes
				// it. The same rule applies when an open row is dragged back.
				if (touchRow.getOffset() > touchRow.getMenuWidth() / 2f) {
					touchRow.open();
					// Remembered so the next touch outside this row's menu closes it.
					openRow = touchRow;
				} else {
					touchRow.close(true);
					// A row dragged shut is no longer tracked as open.
					if (openRow == touchRow) {
						openRow = null;
					}
				}
				touchState = TOUCH_NONE;
				break;
			default:
				break;
			}
			// During a swipe the list itself sees no events, so it neither scrolls nor fires item
			// clicks.
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Runs from a button's click listener. Without a listener, or when it returns false, the row
	 * snaps shut without animation and stops being the open row.
	 */
	private void onMenuButtonClick(MenuRow row, int index) {
		boolean keepOpen = onMenuItemClickListener != null
				&& onMenuItemClickListener.onMenuItemClick(row.position, row.menu, index);
		if (!keepOpen) {
			row.close(false);
			if (openRow == row) {
				openRow = null;
			}
		}
	}

	/**
	 * Tells which button of which row's menu was tapped.
	 */
	public interface OnMenuItemClickListener {
		/**
		 * @param position position of the row in the adapter
		 * @param menu     the row's menu
		 * @param index    index of the button in the menu
		 * @return true to keep the menu open, false to close it
		 */
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	/**
	 * Wraps the caller's adapter: each row view goes into a {@link MenuRow} with its menu.
	 */
	private class MenuAdapter implements WrapperListAdapter {

		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Every view this adapter returns is a MenuRow, so a recycled view can be unwrapped.
			// The caller's adapter gets its own earlier content view back as convertView and keeps
			// its own recycling.
			MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : null;
			View content = adapter.getView(position, row == null ? null : row.content, parent);
			if (row == null) {
				row = new MenuRow(getContext());
			}
			// A recycled row now shows another position, so it cannot stay the open row; bind also
			// resets its offset to 0.
			if (openRow == row) {
				openRow = null;
			}
			// A new menu is built on every bind, so the creator always fills an empty SwipeMenu
			// and the listener gets the one for this binding.
			row.bind(content, position, createMenu(position));
			return row;
		}

		private SwipeMenu createMenu(int position) {
			if (menuCreator == null) {
				return null;
			}
			SwipeMenu menu = new SwipeMenu();
			menuCreator.create(menu);
			// An empty menu counts as no menu, so the row cannot be swiped.
			return menu.getMenuItems().isEmpty() ? null : menu;
		}

		/**
		 * Lets callers reach the caller's adapter. The other methods delegate so counts, ids,
		 * enablement and view types are the caller's own.
		 */
		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		/**
		 * Observers go straight to the caller's adapter, so its change notifications refresh this
		 * list.
		 */
		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		/**
		 * Row types come from the caller. A convertView offered for a type is therefore a MenuRow
		 * whose content came from that same type.
		 */
		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}
	}

	/**
	 * A row: the caller's view, and right of it (outside the row until swiped) the menu buttons.
	 * Swiping shifts both to the left by the offset.
	 */
	private class MenuRow extends ViewGroup {

		/**
		 * The caller's row view, kept as child 0.
		 */
		private View content;
		private LinearLayout menuView;
		private SwipeMenu menu;
		private int position;
		/**
		 * Sum of the button widths; 0 when there is no menu.
		 */
		private int menuWidth;
		/**
		 * Ranges from 0 (closed) to menuWidth (fully open).
		 */
		private float offset;
		private ValueAnimator animator;

		MenuRow(Context context) {
			super(context);
		}

		void bind(View content, int position, SwipeMenu menu) {
			// The same content view coming back through recycling stays in place; a different one
			// replaces the old.
			if (this.content != content) {
				if (this.content != null) {
					removeView(this.content);
				}
				// The view may still have a parent, and addView throws for a child that already
				// has one.
				if (content.getParent() instanceof ViewGroup) {
					((ViewGroup) content.getParent()).removeView(content);
				}
				ViewGroup.LayoutParams params = content.getLayoutParams();
				// Keeps the caller's height, including negative values such as WRAP_CONTENT; the
				// width is always MATCH_PARENT.
				int height = params == null ? LayoutParams.WRAP_CONTENT : params.height;
				addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, height));
				this.content = content;
			}
			this.position = position;
			setMenu(menu);
			// Stopped before the reset so an animation from the previous position cannot move the
			// row afterwards.
			stopAnimation();
			setOffset(0);
		}

		private void setMenu(SwipeMenu menu) {
			this.menu = menu;
			// The menu view is rebuilt on every bind; no buttons are reused.
			if (menuView != null) {
				removeView(menuView);
				menuView = null;
			}
			menuWidth = 0;
			if (menu == null) {
				return;
			}
			menuView = new LinearLayout(getContext());
			menuView.setOrientation(LinearLayout.HORIZONTAL);
			List<SwipeMenuItem> items = menu.getMenuItems();
			for (int i = 0; i < items.size(); i++) {
				SwipeMenuItem item = items.get(i);
				TextView button = new TextView(getContext());
				button.setGravity(Gravity.CENTER);
				button.setBackgroundDrawable(item.getBackground());
				button.setText(item.getTitle());
				// A size of 0 or less keeps the TextView's default text size.
				if (item.getTitleSize() > 0) {
					button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
				}
				button.setTextColor(item.getTitleColor());
				// This captured index is the one the listener receives.
				final int index = i;
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onMenuButtonClick(MenuRow.this, index);
					}
				});
				// Each button's width is the item's px width. Its height fills the row through the
				// exact spec in onMeasure.
				menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
				menuWidth += item.getWidth();
			}
			addView(menuView);
		}

		boolean hasMenu() {
			// Items whose widths are all 0 give a menu that cannot be swiped.
			return menuView != null && menuWidth > 0;
		}

		int getMenuWidth() {
			return menuWidth;
		}

		float getOffset() {
			return offset;
		}

		boolean isOpen() {
			// True only at full width; a row that is still animating open is not yet open.
			return hasMenu() && offset >= menuWidth;
		}

		void setOffset(float value) {
			// With menuWidth 200, a value of 250 gives 200 and -30 gives 0. Both views move by
			// translation only, so layout never changes.
			offset = Math.max(0, Math.min(value, menuWidth));
			if (content != null) {
				content.setTranslationX(-offset);
			}
			if (menuView != null) {
				menuView.setTranslationX(-offset);
			}
		}

		void open() {
			animateTo(menuWidth);
		}

		void close(boolean animate) {
			if (animate) {
				animateTo(0);
			} else {
				stopAnimation();
				setOffset(0);
			}
		}

		private void animateTo(float target) {
			stopAnimation();
			// Starts from the current offset, so reversing halfway through an animation does not
			// jump; the animation lasts 200 ms.
			animator = ValueAnimator.ofFloat(offset, target);
			animator.setDuration(200);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					setOffset((Float) animation.getAnimatedValue());
				}
			});
			animator.start();
		}

		private void stopAnimation() {
			if (animator != null) {
				// Cancelling stops the updates, so no old animation can set the offset after a new
				// one starts.
				animator.cancel();
				animator = null;
			}
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The width is taken from the spec size whatever its mode.
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = 0;
			if (content != null) {
				int contentHeight = content.getLayoutParams().height;
				int heightSpec;
				// A fixed caller height such as 120 is measured exactly. For WRAP_CONTENT or
				// MATCH_PARENT an unspecified list spec stays unspecified; otherwise the list's
				// size is the upper bound.
				if (contentHeight >= 0) {
					heightSpec = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY);
				} else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
					heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				} else {
					heightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
				}
				content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
				height = content.getMeasuredHeight();
			}
			if (menuView != null) {
				// The menu is measured to the content's height, so the buttons match the row.
				menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			}
			// The row is as tall as its content, and 0 when it has no content.
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = r - l;
			int height = b - t;
			if (content != null) {
				content.layout(0, 0, width, height);
			}
			if (menuView != null) {
				// The menu sits just past the right edge, outside the row's bounds. With width
				// 1080, menu 200 and offset 200, translation shows it at 880..1080 while the
				// content shifts 200 px left.
				menuView.layout(width, 0, width + menuWidth, height);
			}
		}
	}
}
