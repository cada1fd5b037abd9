/*
 * Submits free-text feedback. The submit click sends non-empty text through SubmittingOpinionTask,
 * using this activity's handler. processMessage reads the reply's status: 0 toasts success and
 * clears the field, 1 shows the server remark, and other values are ignored.
 */
package com.box.yyej.teacher.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.box.base.activity.BaseActivity;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.SubmittingOpinionTask;
import com.box.yyej.ui.Titlebar;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.ToastUtil;

public class FeedbackActivity extends BaseActivity {
	@ViewInject(id = R.id.feedback_titlebar)
	private Titlebar mFeedbackTitleBar;
	@ViewInject(height = 398, width = 658, id = R.id.feedback_edittext)
	@MarginsInject(top = 30)
	@PaddingInject(left = 20, top = 20)
	private EditText mFeedbackEditText;
	@PaddingInject(right = 34)
	@ViewInject(id = R.id.saveTV)
	private TextView saveTV;

	@Override
	protected int getLayoutId() {
		return R.layout.page_feedback;
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
	}

	/**
	 * Bound to the submitTV view id. The injected saveTV field is not referenced here.
	 */
	@OnClick(R.id.submitTV)
	private void onSubmitClick(View v) {
		String content = mFeedbackEditText.getText().toString();
		// TextUtils.isEmpty checks only for null or zero length, so whitespace-only text is still
		// submitted.
		if (!TextUtils.isEmpty(content)) {
			new SubmittingOpinionTask(handler, content, this).execute();
		} else {
			ToastUtil.alert(this, R.string.tip_no_content);
		}
	}

	@Override
	public void processMessage(Message msg) {
		// Lets the base class handle the message first, then checks for the submit result.
		super.processMessage(msg);
		switch (msg.what) {
		// result of SubmittingOpinionTask
		case MessageWhats.WHAT_SUBMITTING_OPINION:
			Bundle bundle = msg.getData();
			// Assumes the reply always carries a Bundle with "status". A missing key reads as 0,
			// which takes the success branch.
			int statu = bundle.getInt("status");
			switch (statu) {
			case 0:
				ToastUtil.alert(this, R.string.alter_submit_success);
				// Clears the input after a successful submit, so the same text is not sent twice.
				mFeedbackEditText.setText("");
				break;
			case 1:
				// Status 1 shows the server's remark as the error text.
				ToastUtil.alert(this, bundle.getString("remark"));
				break;
			default:
				break;
			}
			break;
		}
	}
}
