/*
 * Binds five views of MyQRImageActivity by id into its fields and clears them again. bind looks up
 * each required view in source and casts it to the field's type, and unbind sets the same five
 * fields to null.
 */
package com.box.yyej.teacher.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.box.yyej.base.ui.view.ImageLoaderView;
import com.box.yyej.teacher.R;

public class MyQRImageActivity$$ViewBinder<T extends MyQRImageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not found in source; the quoted text names the field
    // in that error message.
    view = finder.findRequiredView(source, R.id.coverIv, "field 'coverIv'");
    target.coverIv = finder.castView(view, R.id.coverIv, "field 'coverIv'");
    view = finder.findRequiredView(source, R.id.introTv, "field 'introTv'");
    target.introTv = finder.castView(view, R.id.introTv, "field 'introTv'");
    view = finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.nameTv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.qrIv, "field 'qrIv'");
    target.qrIv = finder.castView(view, R.id.qrIv, "field 'qrIv'");
    view = finder.findRequiredView(source, R.id.myQrRl, "field 'myQrRl'");
    target.myQrRl = finder.castView(view, R.id.myQrRl, "field 'myQrRl'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the references lets the views be released after unbinding; any use of these fields
    // afterwards sees null.
    target.coverIv = null;
    target.introTv = null;
    target.nameTv = null;
    target.qrIv = null;
    target.myQrRl = null;
  }
}
