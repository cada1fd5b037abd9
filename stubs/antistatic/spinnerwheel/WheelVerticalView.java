/*
 * Stand-in for the android-spinnerwheel library's WheelVerticalView (the modified copy the program
 * was built with is not served by any registry): a vertical wheel, as high as its visible items,
 * with the current item between two lines at its centre.
 */
package antistatic.spinnerwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

public class WheelVerticalView extends AbstractWheel {
	private static final int DEFAULT_ITEM_HEIGHT = 50;

	private final SparseArray<View> itemViews = new SparseArray<View>();
	private int itemViewsWidth = -1;
	private final Paint linePaint = new Paint();

	public WheelVerticalView(Context context) {
		this(context, null);
	}

	/**
	 * This stub reads none of the wheel's own attributes from attrs (such as the number of visible
	 * items); the library's wheel reads them from the XML attributes.
	 */
	public WheelVerticalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint.setColor(Color.parseColor("#dddddd"));
		linePaint.setStrokeWidth(Math.max(1, context.getResources().getDisplayMetrics().density));
	}

	@Override
	protected int getItemDimension() {
		AbstractWheelTextAdapter adapter = getViewAdapter();
		if (adapter == null) {
			return DEFAULT_ITEM_HEIGHT;
		}
		if (adapter.getLayoutHeight() > 0) {
			return adapter.getLayoutHeight();
		}
		View first = itemView(0, Math.max(getWidth() - getPaddingLeft() - getPaddingRight(), 1));
		return first != null && first.getMeasuredHeight() > 0 ? first.getMeasuredHeight() : DEFAULT_ITEM_HEIGHT;
	}

	@Override
	protected void onAdapterChanged() {
		itemViews.clear();
	}

	/** The row view of an item, measured and laid out for the given width. */
	private View itemView(int index, int width) {
		if (width != itemViewsWidth) {
			itemViews.clear();
			itemViewsWidth = width;
		}
		View view = itemViews.get(index);
		if (view == null) {
			AbstractWheelTextAdapter adapter = getViewAdapter();
			view = adapter == null ? null : adapter.getItem(index, null, null);
			if (view == null) {
				return null;
			}
			int h = adapter.getLayoutHeight();
			view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					h > 0 ? MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
							: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			itemViews.put(index, view);
		}
		return view;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
				? getSuggestedMinimumWidth() : MeasureSpec.getSize(widthMeasureSpec);
		int height = getItemDimension() * getVisibleItems() + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		itemViews.clear();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int itemHeight = getItemDimension();
		if (getItemsCount() == 0 || width <= 0 || itemHeight <= 0) {
			return;
		}
		int centre = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
		int top = centre - itemHeight / 2;
		int half = getVisibleItems() / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = itemIndex(i);
			if (index < 0) {
				continue;
			}
			View view = itemView(index, width);
			if (view == null) {
				continue;
			}
			canvas.save();
			canvas.translate(getPaddingLeft(), top + i * itemHeight + scrollingOffset);
			view.draw(canvas);
			canvas.restore();
		}
		// These fixed grey lines are drawn where the library draws its selection divider drawable,
		// which is set through the view's attributes.
		canvas.drawLine(getPaddingLeft(), top, getPaddingLeft() + width, top, linePaint);
		canvas.drawLine(getPaddingLeft(), top + itemHeight, getPaddingLeft() + width, top + itemHeight, linePaint);
	}
}
