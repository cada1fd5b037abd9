package com.box.yyej.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of page titles over a ViewPager: tapping a title shows its page and a sliding block marks the
 * current one. Each title can carry a badge.
 */
public class PagerSlidingTabStrip extends LinearLayout implements ViewPager.OnPageChangeListener {

	private static final int SELECTED = Color.parseColor("#3cbed7");
	private static final int NORMAL = Color.parseColor("#666666");

	private ViewPager pager;
	/** The titles, in tab order (a badge wraps a title in a frame of its own). */
	private final List<TextView> titles = new ArrayList<TextView>();
	private final Paint blockPaint = new Paint();
	private int blockMargin;
	private int position;
	private float offset;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
		setBackgroundColor(Color.WHITE);
		blockPaint.setColor(SELECTED);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.addOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	/** Rebuilds the titles from the pager's adapter. */
	public void notifyDataSetChanged() {
		removeAllViews();
		titles.clear();
		PagerAdapter adapter = pager == null ? null : pager.getAdapter();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			final int index = i;
			FrameLayout tab = new FrameLayout(getContext());
			TextView title = new TextView(getContext());
			title.setText(adapter.getPageTitle(i));
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			title.setGravity(Gravity.CENTER);
			titles.add(title);
			tab.addView(title, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT, Gravity.CENTER));
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(index);
				}
			});
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		position = pager.getCurrentItem();
		updateTitles();
	}

	/** The title of the tab at this index, to hang a badge on. */
	public View getBadgeView(int index) {
		return titles.get(index);
	}

	/** Space left and right of the sliding block inside its tab. */
	public void setSlidingBlockMargin(int margin) {
		blockMargin = margin;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getChildCount() == 0) {
			return;
		}
		int tab = getWidth() / getChildCount();
		float left = tab * (position + offset) + blockMargin;
		int h = Math.max(getHeight() / 16, 3);
		canvas.drawRect(left, getHeight() - h, left + tab - 2 * blockMargin, getHeight(), blockPaint);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		this.position = position;
		this.offset = positionOffset;
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		this.position = position;
		this.offset = 0;
		updateTitles();
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	private void updateTitles() {
		for (int i = 0; i < titles.size(); i++) {
			titles.get(i).setTextColor(i == position ? SELECTED : NORMAL);
		}
	}
}
