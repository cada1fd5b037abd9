/*
 * Divides the rows of a vertical RecyclerView with lines. getItemOffsets leaves size pixels of
 * empty space under every row but the last, and onDraw paints a rectangle of that same height into
 * each such gap, so the two must agree on which row counts as last. The Builder holds the settings
 * until build() copies them into the final fields.
 */
package com.box.yyej.ui.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Horizontal lines between the items of a vertical list (none under the last item), of a colour,
 * a thickness in pixels and left/right margins, made with {@link Builder}.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

	private final Paint paint = new Paint();
	private final int size;
	private final int leftMargin;
	private final int rightMargin;

	private HorizontalDividerItemDecoration(Builder builder) {
		paint.setColor(builder.color);
		size = builder.size;
		leftMargin = builder.leftMargin;
		rightMargin = builder.rightMargin;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		// With no adapter, no row counts as last, so every row gets the gap.
		boolean last = parent.getAdapter() != null && position == parent.getAdapter().getItemCount() - 1;
		outRect.set(0, 0, 0, last ? 0 : size);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
		int left = parent.getPaddingLeft() + leftMargin;
		// Example: width 720, no padding, margin(16, 16) gives a line from x 16 to x 704.
		int right = parent.getWidth() - parent.getPaddingRight() - rightMargin;
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (parent.getChildAdapterPosition(child) == count - 1) {
				continue;
			}
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			// Adding translationY keeps the line under its row while the row is animated; adding
			// bottomMargin puts it in the gap below the margin, where getItemOffsets made room.
			float top = child.getBottom() + params.bottomMargin + child.getTranslationY();
			c.drawRect(left, top, right, top + size, paint);
		}
	}

	public static class Builder {
		private int color = Color.parseColor("#dddddd");
		private int size = 1;
		private int leftMargin;
		private int rightMargin;

		public Builder(Context context) {
		}

		public Builder color(int color) {
			this.color = color;
			return this;
		}

		/** Thickness in pixels. */
		public Builder size(int size) {
			this.size = size;
			return this;
		}

		/** Space in pixels left and right of each line. */
		public Builder margin(int leftMargin, int rightMargin) {
			this.leftMargin = leftMargin;
			this.rightMargin = rightMargin;
			return this;
		}

		public HorizontalDividerItemDecoration build() {
			return new HorizontalDividerItemDecoration(this);
		}
	}
}
