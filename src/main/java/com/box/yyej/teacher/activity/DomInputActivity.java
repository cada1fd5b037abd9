/*
 * Edits the current teacher's institution name. The field is prefilled from the "data" extra. Save
 * writes the text onto the user object from UserManager and runs ModifyingMyInfoTask with this
 * activity's handler. The task's reply reaches processMessage, which shows the server remark on
 * failure, or toasts and closes the screen on success.
 */
package com.box.yyej.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.box.base.activity.BaseActivity;
import com.box.yyej.sqlite.db.Teacher;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.task.ModifyingMyInfoTask;
import com.box.yyej.ui.Titlebar;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.MyActivityManager;
import com.pluck.library.utils.ToastUtil;

public class DomInputActivity extends BaseActivity {
	
	@ViewInject(height = 90,width = 96,id = R.id.tv_save)
	private TextView saveTv;
	
	@ViewInject(id = R.id.inputTitlebar)
	private Titlebar titlebar;
	
	@MarginsInject(top=30)
	@PaddingInject(left=20)
	@ViewInject(height = 80,width = 658,id = R.id.inputET)
	private EditText inputET;
	/**
	 * User object taken from UserManager in initData. The save handler edits it and passes it to
	 * the task.
	 */
	private Teacher teacher;

	String title;
	int type;
	int length;
	@Override
	protected int getLayoutId() {
		return R.layout.page_dom_input;
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
		teacher = UserManager.getInstance().getUser();
		titlebar.setTitle(getResources().getString(R.string.text_tv_dom));
		titlebar.setBackClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		Intent intent = getIntent();
    	if (intent != null) {
    		
			String institutionName = intent.getStringExtra("data");
    		 // A missing extra gives null, which TextView treats as empty text, so the field
    		 // starts blank.
    		 inputET.setText(institutionName);
		}
	}
	
	
	@OnClick(R.id.tv_save)
	private void onSave(View view){
		// Stores the raw field text, including an empty string. No validation happens before the
		// task runs.
		teacher.setInstitutionName(inputET.getText().toString());
		new ModifyingMyInfoTask(handler, teacher, this).execute();
	}
	
	@Override
	public void processMessage(Message msg) {
		
		// Replies without a Bundle are ignored entirely.
		if (msg != null) {
			int what = msg.what;
			
			Bundle data = msg.getData();
			if (data != null) {
				int status = data.getInt("status");
				String tip = data.getString("remark");
				// Status 1 is the error case, and the server-supplied remark is shown. Any other
				// status counts as success and is routed by msg.what.
				if (status == 1) {
					ToastUtil.alert(this, tip);
				} else {
					
					switch (what) {
					// result of ModifyingMyInfoTask
					case MessageWhats.WHAT_MODIFYING_MY_INFO:
						
						// On a successful modify, confirm and close the screen, returning to the
						// previous page.
						ToastUtil.alert(this, "保存成功");
						MyActivityManager.getAppManager().finishActivity(this);
						
						break;
						
					default:
						break;
					}
				}

			}
		}
	}
}
