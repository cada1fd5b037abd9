package com.box.yyej.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;

/**
 * Wait dialog: a frame animation (an animation-list drawable) alone in the middle of the screen on
 * a transparent window. It runs while the dialog shows.
 */
public class CustomProgressDialog extends Dialog {

	private ImageView animationIv;

	public CustomProgressDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		animationIv = new ImageView(context);
		setContentView(animationIv);
		Window window = getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setGravity(Gravity.CENTER);
		}
	}

	/**
	 * Builds the dialog over the animation of animResId (an animation-list). It cannot be cancelled
	 * by a touch outside it; the back key still cancels it.
	 */
	public static CustomProgressDialog createDialog(Context context, int animResId) {
		CustomProgressDialog dialog = new CustomProgressDialog(context);
		dialog.animationIv.setImageDrawable(context.getResources().getDrawable(animResId));
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	@Override
	protected void onStart() {
		super.onStart();
		Drawable drawable = animationIv.getDrawable();
		if (drawable instanceof AnimationDrawable) {
			((AnimationDrawable) drawable).start();
		}
	}

	@Override
	protected void onStop() {
		Drawable drawable = animationIv.getDrawable();
		if (drawable instanceof AnimationDrawable) {
			((AnimationDrawable) drawable).stop();
		}
		super.onStop();
	}
}
