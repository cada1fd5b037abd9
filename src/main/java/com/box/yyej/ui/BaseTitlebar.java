package com.box.yyej.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.yyej.R;
import com.pluck.library.utils.MyActivityManager;
import com.pluck.library.utils.ViewTransformUtil;

/**
 * Title bar of the screens: a back button on the left, the title in the middle, and room for
 * buttons on the right and for strips below the bar. The title comes from app:lib_title (or
 * android:text) or setTitle; app:lib_showBack="false" hides the back button.
 * <p>
 * The back button finishes the screen through {@link #onBackPressed(Activity)}: when an
 * {@link OnSaveBeforeListener} reports unsaved changes it first asks whether to leave.
 */
public class BaseTitlebar extends RelativeLayout {

	/** Height of the bar in design px when the layout gives none. */
	private static final int BAR_HEIGHT = 96;

	protected RelativeLayout barLayout;
	protected ImageView backIcn;
	protected TextView titleTv;

	private View.OnClickListener backClickListener;
	private OnSaveBeforeListener onSaveBeforeListener;
	private OnNeedTipSavePressListener onNeedTipSavePressListener;

	/** Height the bar keeps once strips are added below it; 0 while none was fixed. */
	private int fixedBarHeight;

	public BaseTitlebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (getBackground() == null) {
			setBackgroundColor(getResources().getColor(R.color.color_app_theme));
		}

		barLayout = new RelativeLayout(context);
		barLayout.setId(View.generateViewId());
		addView(barLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewTransformUtil.layoutHeigt(context, BAR_HEIGHT)));

		titleTv = new TextView(context);
		titleTv.setTextColor(Color.WHITE);
		titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewTransformUtil.layoutWidth(context, 34));
		titleTv.setGravity(Gravity.CENTER);
		titleTv.setSingleLine(true);
		titleTv.setEllipsize(TextUtils.TruncateAt.END);
		titleTv.setMaxWidth(ViewTransformUtil.layoutWidth(context, 460));
		LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		titleParams.addRule(CENTER_HORIZONTAL);
		barLayout.addView(titleTv, titleParams);

		backIcn = new ImageView(context);
		backIcn.setId(R.id.tv_backBtn);
		backIcn.setImageDrawable(new BackArrowDrawable(ViewTransformUtil.layoutWidth(context, 22),
				ViewTransformUtil.layoutHeigt(context, 40)));
		backIcn.setScaleType(ImageView.ScaleType.CENTER);
		LayoutParams backParams = new LayoutParams(ViewTransformUtil.layoutWidth(context, 96),
				ViewGroup.LayoutParams.MATCH_PARENT);
		backParams.addRule(ALIGN_PARENT_LEFT);
		barLayout.addView(backIcn, backParams);
		backIcn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (backClickListener != null) {
					backClickListener.onClick(v);
				} else {
					Activity activity = findActivity(getContext());
					if (activity != null) {
						onBackPressed(activity);
					}
				}
			}
		});

		CharSequence title = null;
		boolean showBack = true;
		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.lib_BaseTitlebar);
			title = ta.getText(R.styleable.lib_BaseTitlebar_lib_title);
			showBack = ta.getBoolean(R.styleable.lib_BaseTitlebar_lib_showBack, true);
			ta.recycle();
			if (title == null) {
				TypedArray text = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.text });
				title = text.getText(0);
				text.recycle();
			}
		}
		titleTv.setText(title);
		setBackBtnState(showBack);
	}

	private static Activity findActivity(Context context) {
		while (context instanceof ContextWrapper) {
			if (context instanceof Activity) {
				return (Activity) context;
			}
			context = ((ContextWrapper) context).getBaseContext();
		}
		return null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The bar fills a titlebar of fixed height; with strips below, or a wrapping height, it
		// keeps the height fixed for it.
		boolean hasBottomView = false;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != barLayout && child.getLayoutParams() instanceof LayoutParams
					&& ((LayoutParams) child.getLayoutParams()).getRules()[BELOW] == barLayout.getId()) {
				hasBottomView = true;
			}
		}
		int barHeight;
		if (!hasBottomView && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			barHeight = MeasureSpec.getSize(heightMeasureSpec);
		} else if (fixedBarHeight > 0) {
			barHeight = fixedBarHeight;
		} else {
			barHeight = ViewTransformUtil.layoutHeigt(getContext(), BAR_HEIGHT);
		}
		// Set directly: the measure below reads it, and no new layout pass is asked for.
		barLayout.getLayoutParams().height = barHeight;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setTitle(int resId) {
		titleTv.setText(resId);
	}

	public void setTitle(CharSequence title) {
		titleTv.setText(title);
	}

	/** Shows (true) or hides (false) the back button. */
	public void setBackBtnState(boolean show) {
		backIcn.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public ImageView getBackIcn() {
		return backIcn;
	}

	/** Replaces what the back button does; null restores finishing the screen. */
	public void setBackClickListener(View.OnClickListener listener) {
		this.backClickListener = listener;
	}

	public void setOnSaveBeforeListener(OnSaveBeforeListener listener) {
		this.onSaveBeforeListener = listener;
	}

	public void setOnNeedTipSavePressListener(OnNeedTipSavePressListener listener) {
		this.onNeedTipSavePressListener = listener;
	}

	/**
	 * Leaves the screen: when the OnSaveBeforeListener reports unsaved changes, a dialog asks first.
	 * Its buttons go to the OnNeedTipSavePressListener (取消 to cancelSave, 确定 to sureSave); without
	 * one, 取消 closes the dialog and 确定 also finishes the screen.
	 */
	public void onBackPressed(final Activity activity) {
		if (onSaveBeforeListener != null && onSaveBeforeListener.saveBefore()) {
			ConfirmDialog.Builder builder = new ConfirmDialog.Builder(activity);
			builder.setTitle(R.string.lib_tip_title).setMessage(R.string.lib_tip_leave_unsaved);
			builder.setNegativeButton(R.string.lib_cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (onNeedTipSavePressListener != null) {
						onNeedTipSavePressListener.cancelSave(dialog);
					} else {
						dialog.cancel();
					}
				}
			});
			builder.setPositiveButton(R.string.lib_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (onNeedTipSavePressListener != null) {
						onNeedTipSavePressListener.sureSave(dialog);
					} else {
						dialog.cancel();
						MyActivityManager.getAppManager().finishActivity(activity);
					}
				}
			});
			builder.create().show();
		} else {
			MyActivityManager.getAppManager().finishActivity(activity);
		}
	}

	/**
	 * Shows a hint below the bar for pages that need information the user lacks. The base bar asks
	 * for nothing; Titlebar decides by type.
	 */
	public void verifyPermissionLayout(int type) {
	}

	/** Adds a button at the right end of the bar, as high as the bar. */
	public void addViewToRight(View view) {
		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		params.addRule(ALIGN_PARENT_RIGHT);
		params.addRule(CENTER_VERTICAL);
		barLayout.addView(view, params);
	}

	/**
	 * Adds a strip below the bar. A titlebar of fixed height then wraps its content, and the bar
	 * keeps that height.
	 */
	public void addViewToBottom(View view) {
		LayoutParams params;
		if (view.getLayoutParams() instanceof LayoutParams) {
			params = (LayoutParams) view.getLayoutParams();
		} else {
			params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		params.addRule(BELOW, barLayout.getId());
		ViewGroup.LayoutParams own = getLayoutParams();
		if (own != null && own.height > 0) {
			fixedBarHeight = own.height;
			own.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			setLayoutParams(own);
		}
		addView(view, params);
	}

	/**
	 * Asked before leaving the screen.
	 */
	public interface OnSaveBeforeListener {
		/** @return true when the screen holds changes that are not saved */
		boolean saveBefore();
	}

	/**
	 * Takes the answer of the "leave without saving" dialog.
	 */
	public interface OnNeedTipSavePressListener {
		/** 取消: stay on the screen. */
		void cancelSave(DialogInterface dialog);

		/** 确定: leave the screen. */
		void sureSave(DialogInterface dialog);
	}

	/** White "<" of the back button. */
	private static class BackArrowDrawable extends Drawable {
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Path path = new Path();
		private final int width;
		private final int height;

		BackArrowDrawable(int width, int height) {
			this.width = width;
			this.height = height;
			paint.setColor(Color.WHITE);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeWidth(Math.max(2, width / 6f));
		}

		@Override
		public void draw(Canvas canvas) {
			Rect b = getBounds();
			float stroke = paint.getStrokeWidth() / 2;
			path.reset();
			path.moveTo(b.right - stroke, b.top + stroke);
			path.lineTo(b.left + stroke, b.exactCenterY());
			path.lineTo(b.right - stroke, b.bottom - stroke);
			canvas.drawPath(path, paint);
		}

		@Override
		public int getIntrinsicWidth() {
			return width;
		}

		@Override
		public int getIntrinsicHeight() {
			return height;
		}

		@Override
		public void setAlpha(int alpha) {
			paint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {
			paint.setColorFilter(colorFilter);
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
	}
}
