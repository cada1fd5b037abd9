/*
 * setBannerData copies the banners into the list behind BannerAdapter, which builds one picture
 * view per page. The page listener and setBannerDot redraw the dots. The autoTurn runnable, posted
 * on this view, moves the pager forward and posts itself again. restartAutoTurn is the one place
 * that schedules it, and it is called on new data, on attach and when a finger lifts. Detaching
 * and putting a finger down remove it.
 */
package com.box.yyej.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.box.yyej.R;
import com.box.yyej.data.Action;
import com.box.yyej.sqlite.db.Banner;
import com.pluck.library.utils.ViewTransformUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Carousel of banner pictures with a row of dots for the pages. While shown it turns to the next
 * banner every few seconds (not while a finger is on it); a tap on a banner reports the banner's
 * action to the {@link OnBanerClickListener}.
 */
public class HomeBannerView extends FrameLayout {

	/**
	 * Milliseconds between automatic turns.
	 */
	private static final long INTERVAL = 4000;

	private final ViewPager pager;
	private final LinearLayout dotsLl;
	/**
	 * The adapter's only data source. It changes only in setBannerData, which calls
	 * notifyDataSetChanged right after, as ViewPager requires when the count changes.
	 */
	private final List<Banner> banners = new ArrayList<Banner>();
	private final BannerAdapter adapter = new BannerAdapter();
	private int dotOnRes;
	private int dotOffRes;
	private OnBanerClickListener onBanerClickListener;

	private final Runnable autoTurn = new Runnable() {
		@Override
		public void run() {
			if (banners.size() > 1) {
				// The page wraps around: with 3 banners, page 2 goes to (2+1) % 3 = 0, scrolling
				// back to the first. With fewer than two banners the runnable stops posting
				// itself.
				pager.setCurrentItem((pager.getCurrentItem() + 1) % banners.size(), true);
				postDelayed(this, INTERVAL);
			}
		}
	};

	public HomeBannerView(Context context) {
		this(context, null);
	}

	public HomeBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		pager.setAdapter(adapter);
		// Fires for both swipes and automatic turns, so the dots always follow the shown page.
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDots();
			}
		});
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		dotsLl = new LinearLayout(context);
		dotsLl.setOrientation(LinearLayout.HORIZONTAL);
		dotsLl.setGravity(Gravity.CENTER);
		// FrameLayout draws later children on top, so the dots lie over the bottom of the
		// pictures.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		params.bottomMargin = ViewTransformUtil.layoutHeigt(context, 16);
		addView(dotsLl, params);
	}

	public void setOnBanerClickListener(OnBanerClickListener onBanerClickListener) {
		this.onBanerClickListener = onBanerClickListener;
	}

	/** Shows these banners from the first one. */
	public void setBannerData(List<Banner> data) {
		// Null data clears every banner, which empties the pager and removes the dots.
		banners.clear();
		if (data != null) {
			banners.addAll(data);
		}
		adapter.notifyDataSetChanged();
		// The jump back to the first page is made without animation.
		pager.setCurrentItem(0, false);
		showDots();
		restartAutoTurn();
	}

	/** Pictures of the dot of the shown page and of the other dots. */
	public void setBannerDot(int onResId, int offResId) {
		dotOnRes = onResId;
		dotOffRes = offResId;
		showDots();
	}

	/** One dot per banner, when there is more than one banner. */
	private void showDots() {
		// No dots are shown for zero or one banner, or while the dot pictures are unset (dotOnRes
		// 0). Dots therefore appear only after setBannerDot, and calling it later redraws them.
		int count = banners.size() > 1 && dotOnRes != 0 ? banners.size() : 0;
		// The dot views are rebuilt only when their count changes. Otherwise only their pictures
		// are updated.
		if (dotsLl.getChildCount() != count) {
			dotsLl.removeAllViews();
			int size = ViewTransformUtil.layoutWidth(getContext(), 15);
			int margin = ViewTransformUtil.layoutWidth(getContext(), 4);
			for (int i = 0; i < count; i++) {
				ImageView dot = new ImageView(getContext());
				dot.setScaleType(ImageView.ScaleType.FIT_XY);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
				params.leftMargin = margin;
				params.rightMargin = margin;
				dotsLl.addView(dot, params);
			}
		}
		// With current page 1 and 3 dots, dot 1 gets the "on" picture and dots 0 and 2 get the
		// "off" one.
		int current = pager.getCurrentItem();
		for (int i = 0; i < dotsLl.getChildCount(); i++) {
			((ImageView) dotsLl.getChildAt(i)).setImageResource(i == current ? dotOnRes : dotOffRes);
		}
	}

	private void restartAutoTurn() {
		removeCallbacks(autoTurn);
		// Removing first prevents double posting, which would turn pages twice as often. Posting
		// waits until the view is attached (it has a window token), and onAttachedToWindow covers
		// that case.
		if (banners.size() > 1 && getWindowToken() != null) {
			postDelayed(autoTurn, INTERVAL);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		restartAutoTurn();
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(autoTurn);
		super.onDetachedFromWindow();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		// dispatchTouchEvent sees every touch before the pager does, so turning pauses even when
		// the pager consumes the gesture. Lifting the finger waits a full interval again.
		if (action == MotionEvent.ACTION_DOWN) {
			removeCallbacks(autoTurn);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			restartAutoTurn();
		}
		return super.dispatchTouchEvent(ev);
	}

	public interface OnBanerClickListener {
		/** @param action what the tapped banner opens */
		void onBanerClick(Action action);
	}

	private class BannerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return banners.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes ViewPager drop and rebuild every page on notifyDataSetChanged,
			// so new data replaces old pictures.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page's click listener keeps its own banner, so a tap reports that page's
			// action.
			final Banner banner = banners.get(position);
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// An empty URL shows the default picture. Otherwise Picasso shows it while loading and
			// when loading fails.
			if (TextUtils.isEmpty(banner.getUrl())) {
				imageView.setImageResource(R.drawable.banner_default);
			} else {
				Picasso.with(getContext()).load(banner.getUrl()).placeholder(R.drawable.banner_default)
						.error(R.drawable.banner_default).into(imageView);
			}
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onBanerClickListener != null) {
						onBanerClickListener.onBanerClick(banner.getAction());
					}
				}
			});
			container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The page view itself serves as the page key, matching the identity test in
			// isViewFromObject.
			container.removeView((View) object);
		}
	}
}
