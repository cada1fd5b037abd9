/*
 * initData reads the list and the start index, then sets a PhotoAdapter over the medias field and
 * registers this activity as the page listener. From then on, showIndex keeps the counter text in
 * step with the page shown. The adapter makes one ImageView per page when the pager asks for it
 * and removes it when the pager drops it. medias is set before setAdapter because both the adapter
 * and showIndex read it.
 */
package com.box.yyej.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.box.base.activity.BaseActivity;
import com.box.yyej.R;
import com.box.yyej.data.Media;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;

/**
 * Full-screen viewer of photos, paged left and right: the extra "medias" (ArrayList of Media;
 * uploaded ones show their URL, waiting ones their local file) opened at "image_index"; the top
 * shows "n/total". A tap closes it.
 */
public class PhotoLookActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	@ViewInject(id = R.id.lib_vp_photos)
	private ViewPager photosVp;
	@ViewInject(id = R.id.lib_tv_photo_index)
	private TextView indexTv;

	private ArrayList<Media> medias;

	@Override
	protected int getLayoutId() {
		return R.layout.lib_page_photo_look;
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
		medias = getIntent().getParcelableArrayListExtra("medias");
		// A missing extra becomes an empty list so that getCount and showIndex never see null. The
		// pager then has no pages and the counter stays blank.
		if (medias == null) {
			medias = new ArrayList<Media>();
		}
		int index = getIntent().getIntExtra("image_index", 0);
		// An out-of-range index falls back to the first photo: with 3 photos, an index of 5 or -1
		// opens photo 1.
		if (index < 0 || index >= medias.size()) {
			index = 0;
		}
		photosVp.setAdapter(new PhotoAdapter());
		photosVp.addOnPageChangeListener(this);
		photosVp.setCurrentItem(index);
		// When the start index is 0 the page does not change, so no selection callback would fill
		// the counter; it is filled directly here.
		showIndex(index);
	}

	private void showIndex(int position) {
		// The counter is one-based: position 0 of 4 photos passes 1 and 4 to lib_photo_index.
		indexTv.setText(medias.isEmpty() ? "" : getString(R.string.lib_photo_index, position + 1, medias.size()));
	}

	@Override
	public void onPageSelected(int position) {
		showIndex(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/** One full-screen picture per photo. */
	private class PhotoAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return medias.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its own ImageView, because instantiateItem returns the
			// view it adds.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(PhotoLookActivity.this);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			Media media = medias.get(position);
			RequestCreator request = null;
			// The uploaded URL wins over the local path. With neither set, no request is made and
			// the default banner is shown.
			if (!TextUtils.isEmpty(media.getUrl())) {
				request = Picasso.with(PhotoLookActivity.this).load(media.getUrl());
			} else if (!TextUtils.isEmpty(media.getPathUrl())) {
				request = Picasso.with(PhotoLookActivity.this).load(new File(media.getPathUrl()));
			}
			if (request != null) {
				// fit() waits until the view is measured, which works because it was added as
				// MATCH_PARENT. A failed load shows the same default banner.
				request.fit().centerInside().error(R.drawable.banner_default).into(iv);
			} else {
				iv.setImageResource(R.drawable.banner_default);
			}
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// This removes exactly the view that instantiateItem added for this page.
			container.removeView((View) object);
		}
	}
}
