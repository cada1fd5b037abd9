package com.box.yyej.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.box.yyej.R;
import com.box.yyej.data.CustomEMConversation;
import com.box.yyej.ui.adapter.RecyclerAdapter;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.pluck.library.utils.ViewTransformUtil;

/**
 * Row of the chat delete list: a check box, the chat partner and the last message. Binding a
 * conversation sets the box from it without telling the listener; checking the box afterwards
 * (by tap or {@link #setChecked(boolean)}) tells it.
 */
public class DeleteChatNoticeItem extends LinearLayout implements RecyclerAdapter.ViewValueControl<CustomEMConversation> {

	/** The conversation shown. */
	public CustomEMConversation value;

	private final CheckBox checkBox;
	private final TextView nameTv;
	private final TextView messageTv;
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

	public DeleteChatNoticeItem(Context context) {
		this(context, null);
	}

	public DeleteChatNoticeItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(Color.WHITE);
		int padding = ViewTransformUtil.layoutWidth(context, 22);
		setPadding(padding, ViewTransformUtil.layoutHeigt(context, 24), padding, ViewTransformUtil.layoutHeigt(context, 24));

		checkBox = new CheckBox(context);
		checkBox.setButtonDrawable(ViewTransformUtil.getStateImg(context, R.drawable.checkbox_duo,
				R.drawable.checkbox_duo_selected, R.drawable.checkbox_duo_selected));
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (onCheckedChangeListener != null) {
					onCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
				}
			}
		});
		addView(checkBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		LinearLayout textLl = new LinearLayout(context);
		textLl.setOrientation(VERTICAL);
		LayoutParams textParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		textParams.leftMargin = padding;
		addView(textLl, textParams);

		nameTv = new TextView(context);
		nameTv.setSingleLine(true);
		nameTv.setTextColor(Color.parseColor("#333333"));
		nameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp16));
		textLl.addView(nameTv);

		messageTv = new TextView(context);
		messageTv.setSingleLine(true);
		messageTv.setEllipsize(TextUtils.TruncateAt.END);
		messageTv.setTextColor(Color.parseColor("#999999"));
		messageTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp12));
		LayoutParams messageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		messageParams.topMargin = ViewTransformUtil.layoutHeigt(context, 10);
		textLl.addView(messageTv, messageParams);
	}

	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
		this.onCheckedChangeListener = listener;
	}

	public boolean isChecked() {
		return checkBox.isChecked();
	}

	public void setChecked(boolean checked) {
		checkBox.setChecked(checked);
	}

	@Override
	public void setValue(CustomEMConversation conversation) {
		this.value = conversation;
		CompoundButton.OnCheckedChangeListener listener = onCheckedChangeListener;
		onCheckedChangeListener = null;
		checkBox.setChecked(conversation != null && conversation.isChecked());
		onCheckedChangeListener = listener;
		EMConversation chat = conversation == null ? null : conversation.getConversation();
		nameTv.setText(chat == null ? "" : chat.getUserName());
		EMMessage last = chat == null ? null : chat.getLastMessage();
		messageTv.setText(last != null && last.getBody() instanceof TextMessageBody
				? ((TextMessageBody) last.getBody()).getMessage() : "");
	}
}
