/*
 * getItemOffsets reserves one pixel below or to the right of every item. onDraw then paints a
 * #dddddd rectangle into that gap for each attached child, adding the child's translation so the
 * line moves with an item while it animates.
 */
package com.box.yyej.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * One-pixel grey lines between RecyclerView items. VERTICAL (1) draws a line under each item,
 * HORIZONTAL (0) a line at the right of each item; a grid given both gets lines all round its
 * cells.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	/**
	 * Any orientation value other than VERTICAL gets the right-hand line.
	 */
	private static final int VERTICAL = LinearLayoutManager.VERTICAL;

	private final int orientation;
	private final int size = 1;
	private final Paint paint = new Paint();

	public DividerItemDecoration(Context context, int orientation) {
		this.orientation = orientation;
		paint.setColor(Color.parseColor("#dddddd"));
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (orientation == VERTICAL) {
			outRect.set(0, 0, 0, size);
		} else {
			outRect.set(0, 0, size, 0);
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			float tx = child.getTranslationX();
			float ty = child.getTranslationY();
			if (orientation == VERTICAL) {
				// The line starts just below the child's bottom margin. For a child with bottom
				// 200 and no margin, it fills y 200 to 201.
				int top = child.getBottom() + params.bottomMargin;
				c.drawRect(child.getLeft() + tx, top + ty, child.getRight() + tx, top + size + ty, paint);
			} else {
				int left = child.getRight() + params.rightMargin;
				// The vertical line runs one pixel past the child's bottom, so it also covers the
				// corner where a horizontal line would meet it in a grid.
				c.drawRect(left + tx, child.getTop() + ty, left + size + tx, child.getBottom() + size + ty, paint);
			}
		}
	}
}
