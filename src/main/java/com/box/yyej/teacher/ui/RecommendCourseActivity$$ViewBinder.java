/*
 * Binds a RecommendCourseActivity's four views by resource id into its fields, casting each to the
 * field's type, and unbind nulls the same four fields. No listeners are attached here; the
 * activity wires its button clicks itself.
 */
package com.box.yyej.teacher.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.box.yyej.base.ui.view.MultipleStatusView;
import com.box.yyej.teacher.R;

public class RecommendCourseActivity$$ViewBinder<T extends RecommendCourseActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The required lookup throws if an id is missing, so the activity's layout must contain all
    // four ids.
    view = finder.findRequiredView(source, R.id.commendBtn, "field 'commendBtn'");
    target.commendBtn = finder.castView(view, R.id.commendBtn, "field 'commendBtn'");
    view = finder.findRequiredView(source, R.id.multipleStatusView, "field 'multipleStatusView'");
    target.multipleStatusView = finder.castView(view, R.id.multipleStatusView, "field 'multipleStatusView'");
    view = finder.findRequiredView(source, R.id.tipTv, "field 'tipTv'");
    target.tipTv = finder.castView(view, R.id.tipTv, "field 'tipTv'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.commendBtn = null;
    target.multipleStatusView = null;
    target.tipTv = null;
    target.recyclerView = null;
  }
}
