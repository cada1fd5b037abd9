/*
 * Wraps a RippleView and a label into one control that can play a ripple, a sign-in flip or a grey
 * disabled state. startRotationAnimator pauses the ripple, shows the sign-success text and plays a
 * flip sequence that is built on first use and reused. When the sequence ends, the ripple resumes
 * and the label switches to the finish-lesson text. pauseAnimator cancels a running flip and stops
 * the ripple.
 */
package com.box.yyej.teacher.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.box.yyej.teacher.R;

public class RippleButton extends FrameLayout {
  private RippleView rippleView;
  private TextView textView;
  private AnimatorSet rotationAnimatorSet;

  public RippleButton(Context context) {
    this(context, null);
  }

  public RippleButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater.from(context).inflate(R.layout.view_ripple_button, this, true);
    rippleView = (RippleView) findViewById(R.id.rv);
    textView = (TextView) findViewById(R.id.textView);
  }

  public void startRotationAnimator() {
    rippleView.pauseAnimation();
    // The set is built on the first call and then kept, so later calls replay the same three
    // animators.
    if (rotationAnimatorSet == null) {
      setRotationAnimator();
    }
    rotationAnimatorSet.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        rippleView.start();
        textView.setText(R.string.text_finish_lesson);
      }

      @Override
      public void onAnimationCancel(Animator animation) {
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
      }
    });

    // The label changes before the flip starts, so the success text is visible for the whole
    // sequence.
    textView.setText(R.string.text_sign_success);
    rotationAnimatorSet.start();
  }

  public void startCircleAnimator() {
    rippleView.start();
  }

  /**
   * Three steps play in order on rippleView. It flips to 180 degrees while growing to 1.2x (300
   * ms), then shrinks back to 1x (200 ms), then waits 1800 ms and flips back to 0 (300 ms), about
   * 2600 ms in all.
   */
  private void setRotationAnimator() {
    rotationAnimatorSet = new AnimatorSet();
    PropertyValuesHolder rotation = PropertyValuesHolder.ofFloat("rotationY", 0f, 180f);
    PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.2f);
    PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.2f);
    ObjectAnimator rotationScaleAnimator = ObjectAnimator.ofPropertyValuesHolder(rippleView, rotation, scaleX, scaleY);
    rotationScaleAnimator.setDuration(300);

    PropertyValuesHolder scaleBackX = PropertyValuesHolder.ofFloat("scaleX", 1.2f, 1.0f);
    PropertyValuesHolder scaleBackY = PropertyValuesHolder.ofFloat("scaleY", 1.2f, 1.0f);
    ObjectAnimator scaleBackAnimator = ObjectAnimator.ofPropertyValuesHolder(rippleView, scaleBackX, scaleBackY);
    scaleBackAnimator.setDuration(200);

    ObjectAnimator rotationBackAnimator = ObjectAnimator.ofFloat(rippleView, "rotationY", 180f, 0f);
    rotationBackAnimator.setStartDelay(1800);
    rotationBackAnimator.setDuration(300);

    rotationAnimatorSet.playSequentially(rotationScaleAnimator, scaleBackAnimator, rotationBackAnimator);
  }

  public void disableButton(int resId) {
    textView.setText(resId);
    rippleView.pauseAnimation();
    // The grey content circle marks the button as disabled. The ripple is paused first so it does
    // not keep animating over it.
    rippleView.setContentCircleColor(Color.parseColor("#CCCCCC"));
  }

  public void pauseAnimator() {
    if (rotationAnimatorSet != null && rotationAnimatorSet.isRunning()) {
      rotationAnimatorSet.cancel();
    }
    rippleView.pauseAnimation();
  }
}
