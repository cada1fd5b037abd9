/*
 * Butter Knife view binder for CommendDetailActivity. bind looks up three required views by id,
 * casts each one and assigns it to the matching activity field; a missing view fails with the
 * given field description. unbind sets the same three fields back to null so the views are no
 * longer referenced.
 */
package com.box.yyej.teacher.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.box.yyej.base.ui.view.CommendDetailPanel;
import com.box.yyej.teacher.R;

public class CommendDetailActivity$$ViewBinder<T extends CommendDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.commendDetailPanel, "field 'commendDetailPanel'");
    target.commendDetailPanel = finder.castView(view, R.id.commendDetailPanel, "field 'commendDetailPanel'");
    view = finder.findRequiredView(source, R.id.tv_call_back, "field 'callbackTv'");
    target.callbackTv = finder.castView(view, R.id.tv_call_back, "field 'callbackTv'");
    view = finder.findRequiredView(source, R.id.tv_renew, "field 'renewTv'");
    target.renewTv = finder.castView(view, R.id.tv_renew, "field 'renewTv'");
  }

  @Override public void unbind(T target) {
    target.commendDetailPanel = null;
    target.callbackTv = null;
    target.renewTv = null;
  }
}
