/*
 * Stand-in for the android-spinnerwheel library's AbstractWheel (the modified copy the program was
 * built with is not served by any registry): a wheel of items with a current item, scrolled by
 * touch and fling, settling on the item nearest its centre. Holds the state; WheelVerticalView
 * lays the items out and draws them.
 */
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

public abstract class AbstractWheel extends View {
	private static final int SETTLE_DURATION = 300;
	private static final long FRAME = 16;

	private AbstractWheelTextAdapter viewAdapter;
	private int currentItem;
	private int visibleItems = 5;
	private boolean cyclic;
	/** How far the items are moved from their rest place, along the wheel, in pixels. */
	protected int scrollingOffset;

	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	private final int minFlingVelocity;
	private final int touchSlop;
	private float lastTouch;
	private float downTouch;
	private int lastScrollerPos;
	private boolean scrollingPerformed;
	private boolean settling;

	private final Runnable animation = new Runnable() {
		@Override
		public void run() {
			boolean more = scroller.computeScrollOffset();
			int pos = scroller.getCurrY();
			int delta = pos - lastScrollerPos;
			lastScrollerPos = pos;
			if (delta != 0 && doScroll(delta) && !settling) {
				// a fling reached an end of a wheel that does not turn round
				scroller.forceFinished(true);
				more = false;
			}
			if (more && !scroller.isFinished()) {
				postDelayed(this, FRAME);
			} else if (!settling && scrollingOffset != 0) {
				settle();
			} else {
				finishScrolling();
			}
		}
	};

	public AbstractWheel(Context context) {
		this(context, null);
	}

	public AbstractWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context, new DecelerateInterpolator());
		ViewConfiguration config = ViewConfiguration.get(context);
		minFlingVelocity = config.getScaledMinimumFlingVelocity();
		touchSlop = config.getScaledTouchSlop();
	}

	/** Height of one item, in pixels. */
	protected abstract int getItemDimension();

	/** The adapter changed: drop what was made from the old one. */
	protected abstract void onAdapterChanged();

	public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		stopScrolling();
		scrollingOffset = 0;
		int count = getItemsCount();
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		onAdapterChanged();
		requestLayout();
		invalidate();
	}

	public AbstractWheelTextAdapter getViewAdapter() {
		return viewAdapter;
	}

	protected int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/** Makes the item current; animated, the wheel scrolls to it and tells its scroll listeners. */
	public void setCurrentItem(int index, boolean animated) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			index = ((index % count) + count) % count;
		}
		if (animated) {
			int distance = index - currentItem;
			if (cyclic) {
				int round = distance > 0 ? distance - count : distance + count;
				if (Math.abs(round) < Math.abs(distance)) {
					distance = round;
				}
			}
			startScrolling();
			scroller.forceFinished(true);
			lastScrollerPos = 0;
			settling = true;
			scroller.startScroll(0, 0, 0, -distance * getItemDimension() - scrollingOffset, SETTLE_DURATION);
			postDelayed(animation, FRAME);
		} else {
			stopScrolling();
			scrollingOffset = 0;
			currentItem = index;
			invalidate();
		}
	}

	public int getVisibleItems() {
		return visibleItems;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public boolean isCyclic() {
		return cyclic;
	}

	public void setCyclic(boolean isCyclic) {
		cyclic = isCyclic;
		invalidate();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void removeScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.remove(listener);
	}

	/** Index shown at a distance of offset items from the current one, or -1 when there is none. */
	protected int itemIndex(int offset) {
		int count = getItemsCount();
		int index = currentItem + offset;
		if (count == 0) {
			return -1;
		}
		if (cyclic) {
			return ((index % count) + count) % count;
		}
		return index >= 0 && index < count ? index : -1;
	}

	/**
	 * Moves the items by dy pixels (positive: towards the end of the wheel, bringing earlier items
	 * to the centre); the current item follows the item nearest the centre. Returns true when an end
	 * of a wheel that does not turn round stopped the move.
	 */
	private boolean doScroll(int dy) {
		int count = getItemsCount();
		int h = getItemDimension();
		if (count == 0 || h <= 0) {
			return true;
		}
		int offset = scrollingOffset + dy;
		int pos = currentItem;
		while (offset > h / 2 && (cyclic || pos > 0)) {
			pos--;
			offset -= h;
		}
		while (offset < -h / 2 && (cyclic || pos < count - 1)) {
			pos++;
			offset += h;
		}
		boolean stopped = false;
		if (!cyclic) {
			if (pos == 0 && offset > 0) {
				offset = 0;
				stopped = true;
			} else if (pos == count - 1 && offset < 0) {
				offset = 0;
				stopped = true;
			}
		}
		currentItem = ((pos % count) + count) % count;
		scrollingOffset = offset;
		invalidate();
		return stopped;
	}

	private void startScrolling() {
		if (!scrollingPerformed) {
			scrollingPerformed = true;
			for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				l.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		settling = false;
		if (scrollingPerformed) {
			scrollingPerformed = false;
			for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				l.onScrollingFinished(this);
			}
		}
	}

	/** Brings the item nearest the centre to its rest place. */
	private void settle() {
		settling = true;
		lastScrollerPos = 0;
		scroller.startScroll(0, 0, 0, -scrollingOffset, SETTLE_DURATION);
		postDelayed(animation, FRAME);
	}

	private void stopScrolling() {
		removeCallbacks(animation);
		scroller.forceFinished(true);
		settling = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		float y = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				stopScrolling();
				lastTouch = y;
				downTouch = y;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				int dy = (int) (y - lastTouch);
				if (dy != 0 && (scrollingPerformed || Math.abs(y - downTouch) > touchSlop)) {
					startScrolling();
					doScroll(dy);
					lastTouch += dy;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				velocityTracker.computeCurrentVelocity(1000);
				int velocity = (int) velocityTracker.getYVelocity();
				velocityTracker.recycle();
				velocityTracker = null;
				if (scrollingPerformed) {
					if (Math.abs(velocity) > minFlingVelocity) {
						lastScrollerPos = 0;
						settling = false;
						scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
						postDelayed(animation, FRAME);
					} else if (scrollingOffset != 0) {
						settle();
					} else {
						finishScrolling();
					}
				} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
					// a tap on an item away from the centre scrolls it there
					int h = getItemDimension();
					if (h > 0) {
						int items = Math.round((y - getHeight() / 2f) / h);
						if (items != 0 && itemIndex(items) >= 0) {
							setCurrentItem(itemIndex(items), true);
						}
					}
				}
				break;
			default:
				break;
		}
		return true;
	}
}
