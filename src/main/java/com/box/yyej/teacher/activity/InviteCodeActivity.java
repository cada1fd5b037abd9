/*
 * Collects an invite code and returns it to the calling activity as a result instead of starting a
 * new screen. initView inflates page_invite_code into the BaseLayoutActivity content and sets up
 * the title bar. The clear icon empties the field, and the confirm button validates the code and
 * returns it.
 */
package com.box.yyej.teacher.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.yyej.teacher.R;
import com.lidroid.xutils.view.annotation.ImgViewInject;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.ToastUtil;

/** 
 * Description :邀请通行证
 */
public class InviteCodeActivity extends BaseLayoutActivity {
	@ViewInject(id = R.id.rl_content)
	private RelativeLayout contextRl;
	@PaddingInject(left = 28, right = 60)
	@ViewInject(height = 134, id = R.id.et_invite_code)
	private EditText inviteCodeEt;
	@ImgViewInject(src = R.drawable.btn_clear, id = R.id.iv_delete)
	@PaddingInject(right = 20)
	private ImageView deleteIv;
	@PaddingInject(left = 30, top = 20, bottom = 30, right = 20)
	@ViewInject(id = R.id.text_description)
	private TextView descriptionTv;
	@MarginsInject(left = 30, right = 30)
	@ViewInject(id = R.id.bt_be_invited, height = 90)
	private Button beInvitedBt;

	@Override
	public void initView() {
		// The layout must be inflated before the injected fields below can be used; the zero
		// arguments are passed through unchanged.
		inflateLayout(0, 0, R.layout.page_invite_code);
		titlebar.setBackBtnState(true);
		titlebar.setTitle(R.string.text_page_invite_code);
	}

	@Override
	public void initData() {
	}

	// 删除邀请码
	@OnClick(R.id.iv_delete)
	private void onDeleteInviteCodeClick(View view) {
		inviteCodeEt.setText("");
	}

	// 被邀请
	@OnClick(R.id.bt_be_invited)
	private void onBeInvitedClick(View view) {
		// Empty input and input shorter than 4 characters are rejected with separate toasts; for
		// example "abc" fails and "abcd" passes.
		if (TextUtils.isEmpty(inviteCodeEt.getText())) {
			ToastUtil.alert(this, R.string.toast_invite_code_is_null);
		} else if (inviteCodeEt.getText().toString().length() < 4) {
			ToastUtil.alert(this, R.string.toast_min_length_invite_code);
		} else {
			Intent intent = new Intent(InviteCodeActivity.this, RegisterActivity.class);
			intent.putExtra("data", inviteCodeEt.getText().toString());
			// -1 equals Activity.RESULT_OK. The code travels under the "data" extra to a caller
			// that started this page for a result, and onBackPressed then leaves the page.
			setResult(-1, intent);
			onBackPressed();
		}
	}

	@Override
	public void refreshUi() {
	}
}
