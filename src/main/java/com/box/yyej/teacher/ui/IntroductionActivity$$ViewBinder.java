/*
 * Binds IntroductionActivity's four view fields to their layout ids and clears them again. bind
 * looks up each view with findRequiredView, casts it to the field's type where needed and assigns
 * it, and unbind sets every field back to null.
 */
package com.box.yyej.teacher.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.box.yyej.teacher.R;

public class IntroductionActivity$$ViewBinder<T extends IntroductionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.submitBtn, "field 'submitBtn'");
    target.submitBtn = finder.castView(view, R.id.submitBtn, "field 'submitBtn'");
    view = finder.findRequiredView(source, R.id.tipRl, "field 'tipRl'");
    // tipRl is declared as a plain View, so it needs no cast.
    target.tipRl = view;
    view = finder.findRequiredView(source, R.id.contentEt, "field 'contentEt'");
    target.contentEt = finder.castView(view, R.id.contentEt, "field 'contentEt'");
    view = finder.findRequiredView(source, R.id.editControlTv, "field 'editControlTv'");
    target.editControlTv = finder.castView(view, R.id.editControlTv, "field 'editControlTv'");
  }

  @Override public void unbind(T target) {
    target.submitBtn = null;
    target.tipRl = null;
    target.contentEt = null;
    target.editControlTv = null;
  }
}
