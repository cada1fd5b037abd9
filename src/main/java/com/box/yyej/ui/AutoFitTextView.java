package com.box.yyej.ui;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * One-line text that shrinks its text size until the text fits the width, down to half the size
 * it was given. The size given by the layout or setTextSize is the largest it uses.
 */
public class AutoFitTextView extends TextView {

	private float maxTextSize;
	private final TextPaint measurePaint = new TextPaint();

	public AutoFitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maxTextSize = getTextSize();
		setSingleLine(true);
	}

	@Override
	public void setTextSize(int unit, float size) {
		maxTextSize = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
		super.setTextSize(unit, size);
		refitText(getText(), getWidth());
	}

	private void refitText(CharSequence text, int viewWidth) {
		// maxTextSize is 0 only while the TextView constructor itself sets the text.
		if (viewWidth <= 0 || maxTextSize <= 0) {
			return;
		}
		int available = viewWidth - getPaddingLeft() - getPaddingRight();
		if (available <= 0) {
			return;
		}
		float size = maxTextSize;
		float minSize = maxTextSize / 2;
		measurePaint.set(getPaint());
		measurePaint.setTextSize(size);
		String str = text == null ? "" : text.toString();
		while (size > minSize && measurePaint.measureText(str) > available) {
			size -= 1;
			measurePaint.setTextSize(size);
		}
		if (size != getTextSize()) {
			super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		refitText(text, getWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw) {
			refitText(getText(), w);
		}
	}
}
