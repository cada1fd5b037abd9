/*
 * Lets a teacher enter real-name identity details (first and last name, gender, and whether the
 * real name is public), attach an ID card photo, and submit them with EditingIDCardTask. initData
 * calls init, which reads a clone of the current user from UserManager, fills the form, and uses
 * the stored ID status to choose the operation type and lock fields. A new photo arrives from the
 * TakePicActivity base through getBitmap and the inherited imageUri. The task replies to
 * processMessage with WHAT_EDIT_ID_CARD, which toasts the outcome and closes the page on success.
 */
package com.box.yyej.teacher.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.box.yyej.data.ImageResource;
import com.box.yyej.sqlite.db.Teacher;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.task.EditingIDCardTask;
import com.box.yyej.ui.TitleEditTextView;
import com.box.yyej.ui.Titlebar;
import com.lidroid.xutils.view.annotation.ImgViewInject;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.ImageTools;
import com.pluck.library.utils.MyActivityManager;
import com.pluck.library.utils.ToastUtil;
import com.pluck.library.utils.ViewTransformUtil;
import com.squareup.picasso.Picasso;

/**
 * 教师身份证信息页面。
 * 
 */
public class IDActivity extends TakePicActivity {
	@ViewInject(id = R.id.titlebar, height = 96)
	private Titlebar titlebar;
	@PaddingInject(left = 34, right = 34)
	@ViewInject(id = R.id.tv_save, height = 96)
	private TextView saveTV;
	@ViewInject(id = R.id.sexRG)
	@MarginsInject(left = 34)
	private RadioGroup sexRG;
	@ViewInject(id = R.id.sexTV)
	@MarginsInject(left = 34)
	private TextView sexTV;// 性别
	@ViewInject(id = R.id.maleRB)
	private RadioButton maleRB;
	@ViewInject(id = R.id.femaleRB)
	@MarginsInject(left = 100)
	private RadioButton femaleRB;
	@ViewInject(id = R.id.instructionLL)
	@MarginsInject(top = 35)
	private LinearLayout instructionLL;// 实名认证，公开性别
	@ViewInject(id = R.id.instructionTV)
	private TextView instructionTV;
	@ViewInject(id = R.id.instructionTipTV)
	@MarginsInject(left = 34, right = 8)
	private TextView instructionTipTV;
	@ImgViewInject(id = R.id.uploadIV, src = R.drawable.btn_img_upload, width = 220, height = 220)
	@MarginsInject(bottom = 28, top = 68)
	private ImageView uploadIV;
	@ViewInject(id = R.id.uploadTipTV)
	@MarginsInject(bottom = 64)
	private TextView uploadTipTV;
	@ImgViewInject(id = R.id.exampleIV, src = R.drawable.img_example_sfz)
	@MarginsInject(bottom = 28, top = 68)
	private ImageView exampleIV;// 示例图
	@ViewInject(id = R.id.explainTV)
	@MarginsInject(bottom = 80, left = 34, right = 34)
	private TextView explainTV;
	@ViewInject(id = R.id.et_fitst_name, height = 114)
	@MarginsInject(left = 34, right = 34)							
	private TitleEditTextView firstNameEt;
	@ViewInject(id = R.id.et_last_name, height = 114)
	@MarginsInject(left = 34, right = 34)							
	private TitleEditTextView lastNameEt;
	@ViewInject(id = R.id.sexRL, height = 134)
	private RelativeLayout sexRL;// 性别
	@MarginsInject(left = 50)
	@ViewInject(id = R.id.exampleTV)
	private TextView exampleTV;// 示例图
	@ViewInject(id = R.id.text_publish_name)
	@MarginsInject(left = 34)
	private TextView publishNameTv;// 公开名字
	@ViewInject(id = R.id.rl_publish_name, height = 120)
	private RelativeLayout publishNameRl;// 公开名字
	@MarginsInject(right = 34)
	@ViewInject(id = R.id.isOpneTB, width = 130, height = 64)
	private ToggleButton isOpenTb;

	/**
	 * Copied from the teacher in init. Statuses 0 and 4 keep the form editable and allow picking a
	 * new photo; any other value locks the names and gender.
	 */
	private byte idStatus;// 身份证状态
	/**
	 * Kept in step with the radio buttons by the click handlers and init, and sent unchanged to
	 * the task.
	 */
	private byte gender = -1;// 性别 0:女 1:男
	private Intent intent;
	/**
	 * URL of the stored ID card image, or null when there is none; viewBigPic prefers it over a
	 * newly picked imageUri.
	 */
	private String path;
	/**
	 * 1 means first application (status 0) and 2 means reapplication (every other status); init
	 * sets it and onSaveClick passes it to EditingIDCardTask.
	 */
	private int operateType=1;
	@Override
	protected int getLayoutId() {
		return R.layout.page_id;
	}

	@Override
	public void initView() {
		super.initView();
	}

	@Override
	public void initData() {
		titlebar.setBackBtnState(true);
		// Provisional default that init overwrites from the stored teacher right after.
		gender = 1;
		init();
	}

	// 保存按钮点击
	@OnClick(R.id.tv_save)
	private void onSaveClick(View view) {
		// Checks run in order: both name parts are required, then status 0 also requires a picked
		// photo. With any other status a null imageUri is sent as a null bitmap.
		if (TextUtils.isEmpty(firstNameEt.getContent()) || TextUtils.isEmpty(lastNameEt.getContent())) {
			ToastUtil.alert(this, R.string.toast_complete_name);
		} else if (idStatus == 0 && imageUri == null) {
			ToastUtil.alert(this, R.string.toast_not_upload_img);
		} else {
			// The picked image is decoded to a bitmap only at submit time; the task posts its
			// result to handler, which reaches processMessage.
			new EditingIDCardTask(handler, operateType, firstNameEt.getContent(), lastNameEt.getContent(),
					(imageUri == null ? null : ImageTools.decodeUriAsBitmap(imageUri, this)), gender,
					isOpenTb.isChecked(), this).execute();
		}
	}

	@OnClick(R.id.uploadIV)
	private void onUploadIVClick(View view) {
		// Statuses 0 and 4 open the picture chooser popup. Other statuses only show the stored
		// image full screen, passing an empty string when path is null.
		if (idStatus == 0 || idStatus==4) {
			showPopuwindow(popuwindowItem);
		} else {
			Intent intent = new Intent(IDActivity.this, PictureExplorer.class);
			intent.putExtra("data", path == null ? "" : path);
			startActivity(intent);
		}
	}

	/**
	 * Sets both buttons explicitly and records 1 for male; femalRbOnClick mirrors this and records
	 * 0.
	 */
	@OnClick(R.id.maleRB)
	protected void maleRbOnClick(View view) {
		maleRB.setChecked(true);
		femaleRB.setChecked(false);
		gender = 1;
	}

	@OnClick(R.id.femaleRB)
	protected void femalRbOnClick(View view) {
		femaleRB.setChecked(true);
		maleRB.setChecked(false);
		gender = 0;
	}

	/* 初始化数据 */
	private void init() {
		maleRB.setCompoundDrawablesWithIntrinsicBounds(
				ViewTransformUtil.getStateImg(this, ViewTransformUtil.getTransformDrawable(this, R.drawable.checkbox_dan),
						ViewTransformUtil.getTransformDrawable(this, R.drawable.checkbox_dan_selected),
						ViewTransformUtil.getTransformDrawable(this, R.drawable.checkbox_dan_selected)),
				null, null, null);
		maleRB.setCompoundDrawablePadding(ViewTransformUtil.layoutWidth(this, 20));
		femaleRB.setCompoundDrawablesWithIntrinsicBounds(
				ViewTransformUtil.getStateImg(this, ViewTransformUtil.getTransformDrawable(this, R.drawable.checkbox_dan),
						ViewTransformUtil.getTransformDrawable(this, R.drawable.checkbox_dan_selected),
						ViewTransformUtil.getTransformDrawable(this, R.drawable.checkbox_dan_selected)),
				null, null, null);
		femaleRB.setCompoundDrawablePadding(ViewTransformUtil.layoutWidth(this, 20));

		// Reads a clone of the cached user rather than the cached object itself.
		Teacher teacher = UserManager.getInstance().getUser().clone();
		firstNameEt.setContent(teacher.getFirstname());
		lastNameEt.setContent(teacher.getTwoname());
		gender = teacher.getSex();
		
		isOpenTb.setChecked(teacher.getRealNameOpen());
		
		// Any sex value other than 0, for example 1 or -1, is shown as male and stored as 1.
		if (gender  == 0) {
			femaleRB.setChecked(true);
			gender = 0;
		} else {
			maleRB.setChecked(true);
			gender = 1;
		}
		idStatus = teacher.getIDStatus();
		// On a first application (status 0) the public-name toggle is forced on, overriding the
		// stored flag set just above.
		if (idStatus == 0) {
			operateType =1;//申请认证
			isOpenTb.setChecked(true);
		} else if(idStatus == 4){
			operateType =2;//重新申请认证
		}else {
			operateType = 2;
			maleRB.setClickable(false);
			femaleRB.setClickable(false);
			firstNameEt.editAble(false);
			lastNameEt.editAble(false);
		}
		// Without a stored card URL, the view-picture button is hidden and the upload hint is
		// shown. With one, Picasso loads the image into uploadIV and path keeps the URL.
		if (TextUtils.isEmpty(teacher.getIdCardUrl())) {
			viewPicBt.setVisibility(View.GONE);
			uploadTipTV.setVisibility(View.VISIBLE);
		} else {
			if (teacher != null && !TextUtils.isEmpty(teacher.getIdCardUrl())) {
				Picasso.with(getBaseContext()).load(teacher.getIdCardUrl()).into(uploadIV);
				
			}
			uploadTipTV.setVisibility(View.GONE);
			path = teacher.getIdCardUrl();
		}
	}
	@Override
	public void getBitmap(Uri uri) {
		uploadIV.setImageBitmap(ImageTools.decodeUriAsBitmap(uri, this));
		
	}
	
	@Override
	public void processMessage(Message msg) {
		super.processMessage(msg);
		if (msg.what == MessageWhats.WHAT_EDIT_ID_CARD) {
			Bundle bundle = msg.getData();
			String remark = bundle.getString("remark");
			int status = bundle.getInt("status");
			// A status of 0 means success, and the page then finishes through MyActivityManager.
			// On failure the server remark is toasted, or a generic failure text when the remark
			// is absent.
			if (status == 0) {
				ImageResource imageResource = (ImageResource) bundle.getParcelable("data");
				if (imageResource != null) {
						popuwindowItem.setViewPicBtnEnbled(true);
				}
				ToastUtil.alert(this, getResources().getString(R.string.toast_upload_success));
				MyActivityManager.getAppManager().finishActivity(this);
			} else {
				if (remark == null) {
					ToastUtil.alert(this, getResources().getString(R.string.toast_upload_failed));
				} else {
					ToastUtil.alert(this, remark);
				}

			}
		}
	}
	@Override
	public void viewBigPic() {
		// Type 0 carries the stored URL string and type 2 the local Uri; with neither, a toast
		// asks for an upload.
		if(path!=null){
			Intent intent = new Intent(IDActivity.this, PictureExplorer.class);
			intent.putExtra("type", (byte)0);
			intent.putExtra("data", path);
			startActivity(intent);
		}else if(imageUri !=null){
			Intent intent = new Intent(IDActivity.this, PictureExplorer.class);
			intent.putExtra("type", (byte)2);
			intent.putExtra("data", imageUri);
			startActivity(intent);
		}else{
			 ToastUtil.alert(this, getResources().getString(R.string.toast_not_upload_img));
		}
	
		
		
	}
}
