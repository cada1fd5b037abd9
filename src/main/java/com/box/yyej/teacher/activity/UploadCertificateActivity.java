/*
 * Lets a teacher add a new certificate (degree, professional title, teaching qualification or
 * award), or view and modify an existing one, with a picture, a description and a
 * picture-visibility toggle. initData reads the intent extras to set the certificate kind
 * (whatMethod), add versus modify mode (operateType 1 or 2) and the stored certificate's status.
 * That status then gates the picture, toggle and description click handlers. Saving validates the
 * input, blocks repeat taps with the clickable flag and starts the editing task that matches
 * whatMethod. processMessage handles the task's reply and, on success, returns the saved
 * certificate to the caller with RESULT_OK and finishes.
 */
package com.box.yyej.teacher.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.box.yyej.sqlite.db.Certificate;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.EditingAcadeDegreeTask;
import com.box.yyej.teacher.task.EditingAwardCertificateTask;
import com.box.yyej.teacher.task.EditingProCertificateTask;
import com.box.yyej.teacher.task.EditingTeachCertificateTask;
import com.box.yyej.ui.Titlebar;
import com.lidroid.xutils.view.annotation.ImgViewInject;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.ImageTools;
import com.pluck.library.utils.MyActivityManager;
import com.pluck.library.utils.ToastUtil;
import com.pluck.library.utils.ViewOperateUtil;
import com.squareup.picasso.Picasso;

/**
 * UploadCertificateActivity *@Description:证书/资格/认证/奖项上传页面
 */

public class UploadCertificateActivity extends TakePicActivity{

	@ViewInject(id = R.id.titlebar)
	private Titlebar titlebar;

	@ImgViewInject(id = R.id.uploadIV, width = 220, height = 220, src = R.drawable.btn_img_upload)
	@MarginsInject(top = 68, bottom = 28)
	private ImageView uploadIV;

	@MarginsInject(left = 34, right = 8)
	@ViewInject(id = R.id.descTipTV)
	private TextView descTipTV;

	@ViewInject(id = R.id.descLL, height = 134)
	private LinearLayout descLL;

	@MarginsInject(left = 34)
	@ViewInject(id = R.id.isOpneTV)
	private TextView isOpneTV;

	@ViewInject(id = R.id.isOpenRL, height = 134)
	private RelativeLayout isOpenRL;

	@MarginsInject(right = 34)
	@ViewInject(id = R.id.isOpneTB, width = 129, height = 64)
	private ToggleButton isOpneTB;

	@ViewInject(id = R.id.descED, height = 120)
	private EditText descED;

	@MarginsInject(bottom = 64)
	@ViewInject(id = R.id.uploadTipTV)
	private TextView uploadTipTV;

	@PaddingInject(left = 60, top = 20, right = 20)
	@ViewInject(id = R.id.tv_info)
	private TextView infoTv;

	@PaddingInject(left = 34, right = 34)
	@ViewInject(id = R.id.tv_save, height = 96)
	private TextView saveTV;

	@PaddingInject(left = 60, top = 30)
	@ViewInject(id = R.id.tv_example)
	private TextView exampleTv;

	@ViewInject(id = R.id.iv_example)
	private ImageView exampleIv;

	/**
	 * Read from the "no_content" extra and handed back unchanged by the back button.
	 */
	private boolean noContent;
	/**
	 * URL of the stored picture in modify mode; viewBigPic falls back to it when no new image has
	 * been picked.
	 */
	private String path;
	private Certificate certificate;
	private boolean isModify;//判断是修改还是添加

	/**
	 * Stays -1 in add mode; in modify mode it is copied from the passed certificate.
	 */
	private int certificateStatus = -1;// -1:没有证书 ；0：证书验证中 ；1：证书验证通过

	/**
	 * A MessageWhats constant that picks both the example image and the upload task; -1 when the
	 * extra is missing, in which case neither switch matches.
	 */
	private int whatMethod;

	/**
	 * Cleared when a save starts and set again on every message in processMessage, so a second tap
	 * cannot start a second upload while one is pending.
	 */
	private boolean clickable = true;

	/**
	 * 1 means add and 2 means modify; it is passed to the task and decides which response handler
	 * runs.
	 */
	private int operateType = 1;

  //hand message the net return
	@Override
	public void processMessage(Message msg) {
		// Reset before any checks, so an error reply or a null message still lets the user try
		// saving again.
		clickable = true;
		super.processMessage(msg);
		if (null != msg) {
			Bundle bundle = msg.getData();
			if (null != bundle) {
				int status = bundle.getInt("status");
				String remark = bundle.getString("remark");

				// A non-zero status is a failure: the server's remark is shown and the page stays
				// open. Zero goes to the add or modify response, chosen by operateType.
				if (0 != status) {
					ToastUtil.alert(this, remark);
				} else {
					Certificate data = bundle.getParcelable("data");
					if (operateType == 1) {
						responseAddMessage(status, data, remark);
					} else {
						responseModifyMessage(status, remark, data);
					}
				}
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.page_upload_certificate;
	}

	
	
	@Override
	public void initView() {
		super.initView();
	}

	@Override
	public void initData() {
		Bundle bundle = getIntent().getExtras();
		whatMethod = bundle.getInt("whatMethod", -1);
		// Must come after whatMethod is read, since the example image is chosen from it.
		initExampleImage();
		this.noContent = bundle.getBoolean("no_content", false);
		titlebar.setTitle(getIntent().getStringExtra("title"));
		this.isModify = bundle.getBoolean("modify", false); 
		// For example, "modify" true gives operateType 2, and a missing extra defaults to add (1).
		operateType = isModify ? 2:1;
		// isModify:true;查看
		// 		false:添加
		if (isModify) {	// 查看
			// The description starts out non-focusable in modify mode; onDescEdClick makes it
			// editable only when the status is neither 0 nor 1.
			descED.setFocusable(false);
			descED.setFocusableInTouchMode(false);
			viewPicBt.setVisibility(View.VISIBLE);
			if (null != bundle.getParcelable("certificate")) {
				this.certificate = bundle.getParcelable("certificate");
				certificateStatus=certificate.getStatus();
				// Status 0 (under verification) hides the save button, so a pending certificate
				// cannot be resubmitted.
				if(certificateStatus==0){
					saveTV.setVisibility(View.GONE);
				}
				isOpneTB.setChecked(certificate.isPicOpen());
				descED.setText(certificate.getContent());
				if(null != certificate){
					if(null != certificate.getPicUrl()){
						path = certificate.getPicUrl();
						Picasso.with(getBaseContext()).load(path).into(uploadIV);
					}
				}
			}
		} else {
			viewPicBt.setVisibility(View.GONE);
			uploadIV.setImageDrawable(getResources().getDrawable(R.drawable.btn_img_upload));
		}
		
		// Caps input at 260 characters with a toast; onSaveClick checks the trimmed text against
		// the same limit again.
		ViewOperateUtil.editTextLengthFilter(this,
				descED, 260, getResources().getString(R.string.toast_length_filter_260));
		descED.setSingleLine(false);
		
	}

	/**
	 * 添加示例图片
	 */
	private void initExampleImage() {
		switch (whatMethod){
			case MessageWhats.WHAT_EDIT_ACADE_DEGREE:	// 学历学位
				Picasso.with(getBaseContext()).load(R.drawable.img_example_xlxw).into(exampleIv);
				break;
			case MessageWhats.WHAT_EDIT_PRO_CERTIFICATE:	// 职称
				Picasso.with(getBaseContext()).load(R.drawable.img_example_zwzc).into(exampleIv);
				break;
			case MessageWhats.WHAT_EDIT_TEACH_CERTIFICATE:	// 教师资格证
				Picasso.with(getBaseContext()).load(R.drawable.img_example_jszgz).into(exampleIv);
				break;
			case MessageWhats.WHAT_EDIT_AWARD_CERTIFICATE:	// 获奖证书
				Picasso.with(getBaseContext()).load(R.drawable.img_example_hjzs).into(exampleIv);
				break;
		}

	}
	
	/**
	 * 保存
	 */
	@OnClick(R.id.tv_save)
	private void onSaveClick(View v){
		if(clickable==false) return;
		String des=descED.getText().toString().trim();
		// Blank or whitespace-only descriptions are rejected before the length and picture checks.
		if(TextUtils.isEmpty(des)){
			ToastUtil.alert(this, R.string.alert_please_input_certificate_des);
			return;
		}
		
		if(des.length()>260){
			ToastUtil.alert(this,
					R.string.toast_length_filter_260);
			return;
		}
		
		// A picture is required only when adding; in modify mode the save goes ahead without a
		// newly picked picture.
		if(operateType==1&&imageUri==null){
			ToastUtil.alert(this, R.string.toast_not_upload_img);
			return;
		}
		
		clickable=false;

		Bitmap bitmap=null;
		String certificateID=null;
		// The ID is sent only when the loaded certificate has a picture URL; in add mode
		// certificate is null, so the task gets a null ID.
		if(certificate!=null&&null != certificate.getPicUrl()){
			certificateID=certificate.getID();
		}
		bitmap=ImageTools.decodeUriAsBitmap(imageUri, this);
		
		//编辑证书的异步任务
		switch (whatMethod){
			// Each task receives the activity's handler, so its reply comes back through
			// processMessage. A whatMethod outside these four cases starts no task.
			case MessageWhats.WHAT_EDIT_ACADE_DEGREE:
				new EditingAcadeDegreeTask(handler,certificateID,operateType,
						bitmap,isOpneTB.isChecked(),des, this).execute();
				break;
			case MessageWhats.WHAT_EDIT_PRO_CERTIFICATE:
				new EditingProCertificateTask(handler,certificateID,operateType,
						bitmap,isOpneTB.isChecked(),des, this).execute();
				break;
			case MessageWhats.WHAT_EDIT_TEACH_CERTIFICATE:
				new EditingTeachCertificateTask(handler,certificateID,operateType,
						bitmap,isOpneTB.isChecked(),des, this).execute();
				break;
			case MessageWhats.WHAT_EDIT_AWARD_CERTIFICATE:
				new EditingAwardCertificateTask(handler,certificateID,operateType,
						bitmap,isOpneTB.isChecked(),des, this).execute();
				break;
		}
	}
	
	
	/*添加的回应*/
	private void responseAddMessage(int status, Certificate data,
			String remark) {
		// On success the popup's view-picture button is enabled, the new certificate goes back
		// under "certificate" with "no_content" false, and the page closes.
		popuwindowItem.setViewPicBtnEnbled(true);
		Intent intent=new Intent(this,CertificateActivity.class);
		
		ToastUtil.alert(this, R.string.toast_upload_success);
		
		intent.putExtra("no_content", false);
		intent.putExtra("certificate", data);
		setResult(RESULT_OK, intent);
		
		MyActivityManager.getAppManager().finishActivity(this);
	}
	
	/*修改的回应*/
	private void responseModifyMessage(int status, String remark,
			Certificate data) {
		// Same return path as the add response; only the toast text differs.
		popuwindowItem.setViewPicBtnEnbled(true);
         Intent intent=new Intent(this,CertificateActivity.class);
		
		ToastUtil.alert(this, R.string.toast_modify_success);
		
		intent.putExtra("no_content", false);
		intent.putExtra("certificate", data);
		setResult(RESULT_OK, intent);
		
		MyActivityManager.getAppManager().finishActivity(this);
	}

	//上传证书图片，需要判断证书当前状态
	@OnClick(R.id.uploadIV)
	private void onUploadIVClick(View v) {
		// A picture can be chosen only when the status is neither 0 nor 1; those two statuses only
		// show a toast.
		if (certificateStatus == 0) {		// 证书验证中
			ToastUtil.alert(this,R.string.toast_certificate_auth);
		} else if (certificateStatus == 1) {	// 证书验证通过
			ToastUtil.alert(this, R.string.toast_certificate_authed);
		} else {
			showPopuwindow(popuwindowItem);
		}
	}

	/**
	 * 验证中按钮不可点
	 */
	@OnClick(R.id.isOpneTB)
	private void onAuthCLick(View v){
		// Acts only in modify mode. While the status is 0, the tap is undone by restoring the
		// stored isPicOpen value; any other status lets the toggle change.
		if(certificate!=null){
			if (certificateStatus == 0) {
				ToastUtil.alert(this,R.string.toast_certificate_auth);
	             isOpneTB.setChecked(certificate.isPicOpen());	
			}
		}
	}

	/**
	 * 证书验证中描述内容信息不可编辑
	 */
	@OnClick(R.id.descED)
	private void onDescEdClick(View v) {
		// Statuses 0 and 1 lock the field with a toast. Any other status, including -1 in add
		// mode, makes it focusable and editable.
		if (certificateStatus == 0) {
			ToastUtil.alert(this, R.string.toast_certificate_auth);
			descED.setFocusable(false);
			descED.setFocusableInTouchMode(false);// 不可获取焦点
		} else if (certificateStatus == 1) {
			ToastUtil.alert(this, R.string.toast_certificate_authed);
			descED.setFocusable(false);
			descED.setFocusableInTouchMode(false);// 不可获取焦点
		} else {
			descED.requestFocus();// 获取焦点
			descED.setFocusable(true);
			descED.setFocusableInTouchMode(true);
		}
	}

	@OnClick(R.id.btn_back)
	private void onBackClick(View v){
		// Returns RESULT_OK with the original "no_content" flag, so the caller's empty-list state
		// is kept as it was.
		Intent intent=new Intent(UploadCertificateActivity.this,CertificateActivity.class);
		intent.putExtra("no_content", noContent);
		setResult(RESULT_OK, intent);
		MyActivityManager.getAppManager().finishActivity(this);
	}
	
	
	// 返回上传图片的回调地址，通过拍照或本地上传
	@Override
	public void getBitmap(Uri uri) {
          // Only updates the preview; onSaveClick decodes the bitmap it uploads separately, from
          // imageUri.
          uploadIV.setImageBitmap(ImageTools.decodeUriAsBitmap(uri, this));
	}
	
	@Override
	public void viewBigPic() {
		
		// A newly picked image (type 2, sent as a Uri) comes before the stored URL (type 0, sent
		// as a String). With neither, a toast says no image was uploaded.
		if(imageUri!=null){
			Intent intent=new Intent(this,PictureExplorer.class);
			intent.putExtra("type", (byte) 2);
			intent.putExtra("data", imageUri);
			startActivity(intent);
		}else if(path!=null){
			Intent intent=new Intent(this,PictureExplorer.class);
			intent.putExtra("type", (byte) 0);
			intent.putExtra("data", path);
			startActivity(intent);
		
		}else{
			ToastUtil.alert(this, getResources().getString(R.string.toast_not_upload_img));
		}
	}
}
