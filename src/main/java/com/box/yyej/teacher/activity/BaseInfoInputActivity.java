/*
 * A generic text-entry screen whose title, input type, initial text, character limit and optional
 * height all come from the launching intent. Saving returns the text as the "data" result with
 * RESULT_OK, together with the caller's "position" and "modify" values when a position was given,
 * and then closes. Empty text sets no result, so the caller receives the default cancelled result.
 */
package com.box.yyej.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.box.base.activity.BaseActivity;
import com.box.yyej.teacher.R;
import com.box.yyej.ui.LimitEditTextView;
import com.box.yyej.ui.Titlebar;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.ToastUtil;

public class BaseInfoInputActivity extends BaseActivity {
	/**
	 * Character limit used when the caller passes no "length" extra.
	 */
	private static final int DEFAULT_LENGTH = 500;
	@ViewInject(id = R.id.baseinfoTB, height = 100)
	private Titlebar titlebar;
	@ViewInject(id = R.id.tv_save, width = 96, height = 96)
	private TextView saveTv;
	// 限制字数的输入组件
	@ViewInject(id = R.id.inputET, width = 658)
	@MarginsInject(top = 30)
	private LimitEditTextView mInputET;

	private boolean isModify;
	private int number;
	private String title;
	int type;
	String resData;
	int length = -1;
	private int editText_height = -1;
	@Override
	protected int getLayoutId() {
		return R.layout.page_baseinfo_input;
	}

	@Override
	public void initView() {
		titlebar.setBackClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			isModify = intent.getBooleanExtra("modify", false);
			// A position of -1 means the caller sent none. In that case returnResult does not echo
			// "position" or "modify".
			number = intent.getIntExtra("position", -1);
			title = intent.getStringExtra("title");
			saveTv.setVisibility(View.VISIBLE);
			
			// The "title" extra must be present, because equals is called on it directly.
			if(title.equals(getResources().getString(R.string.text_lesson_title))){
				mInputET.editText.setHint(R.string.text_edit_lesson_title);
			}
			titlebar.setTitle(title);
			
			// 设置类型 EditText类型
			type = intent.getIntExtra("type",
					InputType.TYPE_CLASS_TEXT);
			mInputET.editText.setInputType(type);
			// 设置初始数据
			resData = intent.getStringExtra("data");
			if (resData != null) {
				
				mInputET.editText.setText(resData);
				// The cursor is placed after the prefilled text so typing appends to it.
				mInputET.editText.setSelection(resData.length());
			}
			
			// 设置字数限制
			length = intent.getIntExtra("length", DEFAULT_LENGTH);
			editText_height = intent.getIntExtra("height", -1);
			// A height of -1 keeps the height from the layout. Any other value sets the edit
			// text's height directly.
			if(editText_height != -1){
				mInputET.editText.setHeight(editText_height);
			}
			
			mInputET.setMaxNumber(length);
			// 设置单行或者多行
			mInputET.editText.setSingleLine(false);
			
		}
	}
	private void returnResult() {
		String str = mInputET.editText.getText().toString();
		Intent data = new Intent();
		// Only non-empty text produces RESULT_OK. Otherwise the screen still closes, but with no
		// result set.
		if (!TextUtils.isEmpty(str)) {
			if (number != -1) {
				data.putExtra("position", number);
				data.putExtra("modify", isModify);
			}
			data.putExtra("flagtrueorfalse", true);
			data.putExtra("data", str);
			setResult(RESULT_OK, data);
		}
		onBackPressed();
	}
	// 保存点击事件
	@OnClick(R.id.tv_save)
	private void onSaveTvClick(View v) {
		returnResult();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void processMessage(Message msg) {
		super.processMessage(msg);
		if (msg != null) {
			Bundle data = msg.getData();
			if (data != null) {
				int stats = data.getInt("status");
				// Status 0 shows a success toast and returns the current text. Any other status
				// shows the server's remark and keeps the screen open.
				if (stats == 0) {
					ToastUtil.alert(this,R.string.toast_modify_success);
					returnResult();
					this.onBackPressed();
				} else {
					ToastUtil.alert(this,data.getString("remark"));
				}
			}
		}
	}
}
