package com.box.base.utils;

import android.os.CountDownTimer;

/**
 * A countdown that reports each tick and its end to a screen (e.g. the button of a verification
 * code that can be asked for again when it ends).
 */
public class ViewCountDownTime extends CountDownTimer {

	/** Told of the countdown's ticks and end. */
	public interface CountDown {
		void onCountDownTick(long millisUntilFinished);

		void onCountDownFinish();
	}

	private final CountDown countDown;

	public ViewCountDownTime(long millisInFuture, long countDownInterval, CountDown countDown) {
		super(millisInFuture, countDownInterval);
		this.countDown = countDown;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (countDown != null) {
			countDown.onCountDownTick(millisUntilFinished);
		}
	}

	@Override
	public void onFinish() {
		if (countDown != null) {
			countDown.onCountDownFinish();
		}
	}
}
