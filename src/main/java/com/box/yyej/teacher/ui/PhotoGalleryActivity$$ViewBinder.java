/*
 * Wires a PhotoGalleryActivity to its layout. bind looks up five views by resource id and casts
 * each into the matching field of the target. It also hooks a debounced click on the cover image
 * to the target's uploadCover. unbind nulls the same five fields. The layout must already be set
 * when bind runs, because the required-view lookup throws for any id it cannot find.
 */
package com.box.yyej.teacher.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.box.yyej.base.ui.view.ImageLoaderView;
import com.box.yyej.base.ui.view.MultipleStatusView;
import com.box.yyej.teacher.R;

public class PhotoGalleryActivity$$ViewBinder<T extends PhotoGalleryActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.multipleStatusView, "field 'multipleStatusView'");
    target.multipleStatusView = finder.castView(view, R.id.multipleStatusView, "field 'multipleStatusView'");
    view = finder.findRequiredView(source, R.id.editTv, "field 'editTv'");
    target.editTv = finder.castView(view, R.id.editTv, "field 'editTv'");
    // The view found here is used twice, as the coverIv field and as the click source, so its
    // description names both the field and the method.
    view = finder.findRequiredView(source, R.id.coverIv, "field 'coverIv' and method 'uploadCover'");
    target.coverIv = finder.castView(view, R.id.coverIv, "field 'coverIv'");
    // The debouncing listener drops repeat clicks that arrive in quick succession, so a fast
    // double tap calls uploadCover once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.uploadCover(view);
      }
    });
    view = finder.findRequiredView(source, R.id.photosRv, "field 'photosRv'");
    target.photosRv = finder.castView(view, R.id.photosRv, "field 'photosRv'");
    view = finder.findRequiredView(source, R.id.bottomLl, "field 'bottomLl'");
    target.bottomLl = finder.castView(view, R.id.bottomLl, "field 'bottomLl'");
  }

  /**
   * Clears exactly the fields that bind set, so the activity stops referencing the views; the
   * click listener stays on the cover view.
   */
  @Override public void unbind(T target) {
    target.multipleStatusView = null;
    target.editTv = null;
    target.coverIv = null;
    target.photosRv = null;
    target.bottomLl = null;
  }
}
