/*
 * Teacher-side report page built on BaseInformActivity. It fetches the tencent_cloud config with
 * GettingConfigTask, sends the report with InformPersonTask, and handles both replies in
 * processMessage. A WHAT_GET_CONFIG reply initialises BizService with the app id, user id and
 * signature from the returned Config.
 */
package com.box.yyej.teacher.activity;

import android.os.Bundle;
import android.os.Message;

import com.box.base.utils.BizService;
import com.box.yyej.activity.BaseInformActivity;
import com.box.yyej.data.Config;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.GettingConfigTask;
import com.box.yyej.teacher.task.InformPersonTask;
import com.pluck.library.utils.ToastUtil;

/*
 *
 * 教师反馈非法
 */
public class InformActivity extends BaseInformActivity {
	

	@Override
	public void getTencentCloudConfig() {
		new GettingConfigTask(handler, "tencent_cloud", this).execute();
	}


	@Override
	public void executeTask(boolean isHasPic) {
		// The last argument is this activity only when no picture is attached; with pictures, null
		// is passed instead.
		new InformPersonTask(handler, personId, 0, content, medias, isHasPic ? null : this).execute();
	}

	@Override
	public void processMessage(Message msg) {
		super.processMessage(msg);
		if(msg!=null){
			int what =msg.what;
			Bundle data = msg.getData();
			if(data !=null){
				String remark = data.getString("remark");
				int status=data.getInt("status");
				// Status 1 counts as failure for either task: the remark is toasted and the
				// progress dialog closed, and the switch is skipped.
				if(status==1){
					ToastUtil.alert(this, remark);
					   if (barProgressDialog != null) {
							barProgressDialog.dismiss();
						}
				}else{
					switch (what) {
					case MessageWhats.WHAT_GET_CONFIG:
						Config config = data.getParcelable( "data");
						BizService.getInstance().init(this, config.getAppID(), config.getUserID(), config.getSignature());
						break;
					case MessageWhats.WHAT_INFORM_PERSON:
						   if (barProgressDialog != null) {
								barProgressDialog.dismiss();
							}
						  ToastUtil.alert(this, remark);
						   // After a successful report, the remark is toasted and the page is
						   // left.
						   onBackPressed();
						break;
					default:
						break;
					}
				}
			}
		}
	}
	
}
