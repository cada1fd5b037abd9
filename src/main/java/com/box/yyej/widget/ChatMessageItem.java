package com.box.yyej.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.box.yyej.ui.RoundImageView;
import com.easemob.chat.EMMessage;
import com.pluck.library.utils.ViewTransformUtil;

/**
 * One message of a chat: the sender's head and the message bubble, on the left for a received
 * message and on the right for a sent one. A tap on the head goes to the
 * {@link OnChatterHeadClickListener} with this item, whose getMessage() tells the message.
 */
public class ChatMessageItem extends LinearLayout {

	private EMMessage message;
	private RoundImageView headIv;
	private TextView contentTv;
	private OnChatterHeadClickListener onChatterHeadClickListener;

	public ChatMessageItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		int padding = ViewTransformUtil.layoutWidth(context, 20);
		setPadding(padding, padding, padding, padding);

		int head = ViewTransformUtil.layoutWidth(context, 80);
		headIv = new RoundImageView(context, null);
		headIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		headIv.setLayoutParams(new LayoutParams(head, head));
		headIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onChatterHeadClickListener != null) {
					onChatterHeadClickListener.onChatterHeadClick(ChatMessageItem.this);
				}
			}
		});

		contentTv = new TextView(context);
		contentTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewTransformUtil.layoutWidth(context, 28));
		contentTv.setMaxWidth(ViewTransformUtil.layoutWidth(context, 480));
		contentTv.setPadding(padding, padding / 2, padding, padding / 2);
		LayoutParams contentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		contentParams.leftMargin = padding;
		contentParams.rightMargin = padding;
		contentTv.setLayoutParams(contentParams);

		layoutFor(false);
	}

	/** Lays out the item for the message, received ones on the left and sent ones on the right. */
	public void setMessage(EMMessage message) {
		this.message = message;
		layoutFor(message != null && message.direct != EMMessage.Direct.RECEIVE);
	}

	public EMMessage getMessage() {
		return message;
	}

	/** The text of the bubble. */
	public void setContent(CharSequence content) {
		contentTv.setText(content);
	}

	/** The head picture, for the image loader. */
	public ImageView getHeadView() {
		return headIv;
	}

	public void setOnChatterHeadClickListener(OnChatterHeadClickListener listener) {
		this.onChatterHeadClickListener = listener;
	}

	private void layoutFor(boolean sent) {
		removeAllViews();
		GradientDrawable bubble = new GradientDrawable();
		bubble.setCornerRadius(ViewTransformUtil.layoutWidth(getContext(), 12));
		bubble.setColor(sent ? Color.parseColor("#3cbed7") : Color.WHITE);
		contentTv.setBackgroundDrawable(bubble);
		contentTv.setTextColor(sent ? Color.WHITE : Color.parseColor("#333333"));
		if (sent) {
			setGravity(Gravity.RIGHT | Gravity.TOP);
			addView(contentTv);
			addView(headIv);
		} else {
			setGravity(Gravity.LEFT | Gravity.TOP);
			addView(headIv);
			addView(contentTv);
		}
	}

	public interface OnChatterHeadClickListener {
		void onChatterHeadClick(ChatMessageItem chatMesBean);
	}
}
