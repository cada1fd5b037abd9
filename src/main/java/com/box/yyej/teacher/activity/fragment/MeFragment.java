/*
 * Shows the signed-in teacher's profile page: a collapsing header with avatar, score image, name,
 * account and counts, then a list of rows that each start another screen and show a progress or
 * status text. All figures come from the user held by UserManager; initData fills the header once,
 * and refreshMeGV re-reads the user on every onResume for the status column. Tapping the avatar
 * opens a popup whose buttons call back into onClick, which starts the camera or the gallery.
 * onActivityResult then sends the chosen image through CropActivity and hands the cropped path to
 * SettingHeadTask, and processMessage reloads the avatar when that task reports back. The camera
 * target Uri and a file path are kept across recreation through the saved-instance bundle.
 */
package com.box.yyej.teacher.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.base.activity.BaseFragment;
import com.box.base.utils.StringHelper;
import com.box.yyej.teacher.activity.PictureExplorer;
import com.box.yyej.sqlite.db.Teacher;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.activity.CropActivity;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.CourseManager;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.task.SettingHeadTask;
import com.box.yyej.teacher.ui.AvatarPopupWinow;
import com.box.yyej.teacher.ui.ShareSoftItem;
import com.box.yyej.teacher.utils.IntentControl;
import com.box.yyej.ui.SelectableRoundedImageView;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ImgViewInject;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.MultiCard;
import com.pluck.library.utils.ToastUtil;
import com.pluck.library.utils.ViewTransformUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;

public class MeFragment extends BaseFragment implements View.OnClickListener,
		ShareSoftItem.OnCloseWindowListener {
	/**
	 * The inject annotations bind each field to its view in fragment_me and pass the given width,
	 * height, margin and padding numbers to the injection library, which applies them to the view.
	 */
	@PaddingInject(left = 20)
	@ViewInject(id = R.id.tv_preview, height = 60, width = 180)
	private TextView previewTv;// 预览
	@MarginsInject(top = 28)
	@ViewInject(id = R.id.tv_evaluation)
	private TextView evaluationTv;// 已评
	@MarginsInject(left = 46, right = 34, top = 41)
	@ViewInject(id = R.id.avatarIV, width = 136, height = 136)
	private SelectableRoundedImageView avatarIV;// 头像
	int resIds[];
	@ViewInject(id = R.id.star_scoer)
	@MarginsInject(top = 10)
	private ImageView starScoer;// 星星
	@MarginsInject(left = 26, top = 5)
	@ViewInject(id = R.id.tv_teacher_skillScore)
	private TextView teacherSkillScoreTv;// 擅长数
	@MarginsInject(bottom = 20)
	@ViewInject(id = R.id.nameTV, width = 224)
	private TextView nameTV;// 名字
	@MarginsInject(top = 53)
	@ViewInject(id = R.id.accountTv)
	private TextView accountTv;// 账号
	@MarginsInject(top = 25)
	@ViewInject(id = R.id.tv_access_number)
	private TextView accessNumberTv;// 访问数
	@ViewInject(id = R.id.tv_collection_number)
	@MarginsInject(left = 20)
	private TextView collectionNumberTv;// 收藏数
	@ViewInject(id = R.id.tv_my_account)
	private TextView myAccountTv;// 我的账户
	@ViewInject(id = R.id.tv_my_invitation_code)
	private TextView invitationCodeTv;// 我的邀请码
	@MarginsInject(left = 34, right = 34)
	@ImgViewInject(id = R.id.iv_personal, src = R.drawable.me_icon_info)
	private ImageView personalIv;
	@MarginsInject(left = 128, top = 30)
	@ViewInject(id = R.id.tv_personal_title)
	private TextView personalTitleTv;
	@ViewInject(height = 24, id = R.id.line1)
	private View line1;
	@MarginsInject(left = 125)
	@ViewInject(id = R.id.line2)
	private View line2;
	@MarginsInject(left = 125)
	@ViewInject(id = R.id.line3)
	private View line3;
	@MarginsInject(left = 125)
	@ViewInject(id = R.id.line4)
	private View line4;
	@MarginsInject(left = 34, right = 34)
	@ImgViewInject(id = R.id.iv_authentication_settings, src = R.drawable.me_icon_zige)
	private ImageView authenticationSettingsIv;
	@MarginsInject(left = 128, top = 30)
	@ViewInject(id = R.id.tv_authentication_settings_title)
	private TextView authenticationSettingsTitleTv;
	@ViewInject(height = 25, id = R.id.line5)
	private View line5;
	@ViewInject(height = 25, id = R.id.line7)
	private View line7;
	@ViewInject(height = 25, id = R.id.line8)
	private View line8;
	@MarginsInject(left = 34, right = 34)
	@ImgViewInject(id = R.id.iv_teaching_address, src = R.drawable.me_icon_adress)
	private ImageView teachingAddressIv;
	@MarginsInject(left = 128, top = 30)
	@ViewInject(id = R.id.tv_teaching_address_title)
	private TextView teachingAddressTitleTv;
	@MarginsInject(left = 34, right = 34)
	@ImgViewInject(id = R.id.iv_curriculum, src = R.drawable.me_icon_add_course_two)
	private ImageView curriculumIv;
	@MarginsInject(left = 128, top = 30)
	@ViewInject(id = R.id.tv_curriculum_title)
	private TextView curriculumTitleTv;
	@MarginsInject(left = 125)
	@ViewInject(id = R.id.line9)
	private View line9;
	@MarginsInject(left = 34, right = 34)
	@ImgViewInject(id = R.id.iv_photo_video, src = R.drawable.me_icon_album)
	private ImageView photoVideoIv;
	@MarginsInject(left = 128, top = 30)
	@ViewInject(id = R.id.tv_photo_video_title)
	private TextView photoVideoTitleTv;
	@MarginsInject(left = 34, right = 34)
	@ImgViewInject(id = R.id.iv_my_students, src = R.drawable.me_icon_student)
	private ImageView myStudentsIv;
	@MarginsInject(left = 128, right = 34)
	@ViewInject(id = R.id.tv_my_students_title)
	private TextView myStudentsTitleTv;
	@MarginsInject(left = 34, right = 34)
	@ImgViewInject(id = R.id.iv_telephone_counseling, src = R.drawable.me_icon_moon)
	private ImageView telephoneCounselingIv;
	@MarginsInject(left = 128, right = 34)
	@ViewInject(id = R.id.tv_telephone_counseling_title)
	private TextView telephoneCounselingTitleTv;
	@MarginsInject(left = 42, right = 26)
	@ImgViewInject(id = R.id.iv_platform_agreement, src = R.drawable.me_icon_deal)
	private ImageView platformAgreementIv;
	@MarginsInject(left = 128, right = 34)
	@ViewInject(id = R.id.tv_platform_agreement_title)
	private TextView platformAgreementTv;
	@MarginsInject(left = 34, right = 34)
	@ImgViewInject(id = R.id.iv_use_rules, src = R.drawable.me_icon_use)
	private ImageView useRulesIv;
	@MarginsInject(left = 128, right = 34)
	@ViewInject(id = R.id.tv_use_rules_title)
	private TextView useRulesTv;
	@MarginsInject(left = 34, right = 34)
	@ImgViewInject(id = R.id.iv_setting, src = R.drawable.me_icon_setting)
	private ImageView settingIv;
	@MarginsInject(left = 128, right = 34)
	@ViewInject(id = R.id.tv_setting_title)
	private TextView settingTv;
	// 完成度
	@MarginsInject(right = 34)
	@ViewInject(id = R.id.tv_personal_complete)
	private TextView personalCompleteTv;
	@MarginsInject(right = 34)
	@ViewInject(id = R.id.tv_authentication_settings_complete)
	private TextView authenticationSettingsCompleteTv;
	@MarginsInject(right = 34)
	@ViewInject(id = R.id.tv_teaching_address_complete)
	private TextView teachingAddressCompleteTv;
	@MarginsInject(right = 34)
	@ViewInject(id = R.id.tv_curriculum_complete)
	private TextView curriculumCompleteTv;
	@MarginsInject(right = 34)
	@ViewInject(id = R.id.tv_photo_video_complete)
	private TextView photovideoCompleteTv;
	@MarginsInject(left = 128, right = 34)
	@ViewInject(id = R.id.tv_share_title)
	private TextView shareTitleTv;
	@MarginsInject(left = 34, right = 34)
	@ImgViewInject(id = R.id.iv_share, src = R.drawable.me_icon_share)
	private ImageView shareIv;
	@ViewInject(id = R.id.ll_account_code)
	private LinearLayout accountCodeLl;
	@ViewInject(id = R.id.collapsingToolbarLayout)
	private CollapsingToolbarLayout collapsingToolbarLayout;
	@ViewInject(id = R.id.toolbar)
	private Toolbar toolbar;
	@ViewInject(id = R.id.rl_container)
	private CoordinatorLayout contanierRl;
	private AvatarPopupWinow avatarPopupWinow;
	/**
	 * Request codes that onActivityResult branches on: 6 for a gallery pick, 7 for a camera
	 * capture, 8 for a finished crop.
	 */
	private final static int FLAG_CHOOSE_IMG = 6;
	private final static int FLAG_CHOOSE_PHONE = 7;
	private final static int FLAG_MODIFY_FINISH = 8;
	/**
	 * Temp capture file returned by getOutputPhotoFile; its Uri becomes imageUri before the camera
	 * starts.
	 */
	private File file;
	/**
	 * Camera output target; the FLAG_CHOOSE_PHONE branch reads its path to give CropActivity the
	 * photo, so it is kept in the instance-state bundle.
	 */
	private Uri imageUri;
	/**
	 * Cropped image path returned by CropActivity and handed to SettingHeadTask.
	 */
	private String path;
	@ViewInject(height = 158, id = R.id.rl_personal_information)
	private RelativeLayout personalInformationRl;// 个人资料
	@ViewInject(id = R.id.line10)
	@MarginsInject(left = 125)
	private View line10;
	@ViewInject(height = 158, id = R.id.rl_authentication_settings)
	private RelativeLayout authenticationSettingsRl;// 资格认证
	@ViewInject(id = R.id.line11)
	@MarginsInject(left = 125)
	private View line11;
	@ViewInject(height = 158, id = R.id.rl_curriculum)
	private RelativeLayout curriculumRl;// 我的话题
	@ViewInject(id = R.id.line12)
	@MarginsInject(left = 125)
	private View line12;
	@ViewInject(height = 158, id = R.id.rl_teaching_address)
	private RelativeLayout teachingAddressRl;// 授课地址
	@ViewInject(height = 158, id = R.id.rl_photo_video)
	private RelativeLayout photoVideoRl;// 照片和视频
	@ViewInject(height = 100, id = R.id.rl_my_students)
	private RelativeLayout myStudentsRl;// 我的学生
	@ViewInject(height = 100, id = R.id.rl_telephone_counseling)
	private RelativeLayout telephoneCounselingRl;// 电话辅导
	@ViewInject(height = 100, id = R.id.rl_share)
	private RelativeLayout shareRl;// 分享
	@ViewInject(height = 100, id = R.id.rl_platform_agreement)
	private RelativeLayout platformAgreementRl;// 平台协议
	@ViewInject(height = 100, id = R.id.rl_use_rules)
	private RelativeLayout useRulesRl;// 使用规则
	@ViewInject(height = 100, id = R.id.rl_setting)
	private RelativeLayout settingRl;// 设置
	@ViewInject(height = 300, id = R.id.topRL)
	private RelativeLayout topRL;

	@ViewInject(height = 396, id = R.id.topLL)
	private LinearLayout topLL;
	/**
	 * Avatar-options popup, built in initPopuwindow; onAvatarIvClick and onClick need initData to
	 * have run first.
	 */
	private PopupWindow popupWindow;
	private Context context;
	/**
	 * Share popup, created on the first share tap and reused afterwards.
	 */
	private PopupWindow shareWindow;// 分享
	/**
	 * Restored from and written to the bundle under "file_path"; no other code in this class
	 * assigns it.
	 */
	private File filePath;
	/**
	 * Current user cached by initData and refreshed in onActivityResult on RESULT_OK; refreshMeGV
	 * and processMessage read UserManager directly instead.
	 */
	private Teacher teacher;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_me;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		// Recreation can happen while the camera or cropper is in front; restoring imageUri here
		// lets the FLAG_CHOOSE_PHONE branch still find the photo path.
		if (savedInstanceState != null) {
			if (savedInstanceState.getString("file_path") != null)
				filePath = new File(savedInstanceState.getString("file_path"));
			if (savedInstanceState.getString("uri_path") != null)
				imageUri = Uri.parse(savedInstanceState.getString("uri_path"));
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only the Uri's path string is stored, and init rebuilds a Uri from it with Uri.parse;
		// null values are skipped, so nothing is put for a missing Uri or file.
		if (null != imageUri)
			outState.putString("uri_path", imageUri.getPath());
		if (null != filePath)
			outState.putString("file_path", filePath.getAbsolutePath());
		super.onSaveInstanceState(outState);
	}

	@Override
	public void initView() {
		// The collapsed toolbar height comes from ViewTransformUtil.layoutHeigt applied to 96, the
		// same helper family used to size the drawables below.
		collapsingToolbarLayout
				.setMinimumHeight(ViewTransformUtil.layoutHeigt(getActivity(),
						96));
		// The title is hidden while the header is expanded and shown in white once it collapses to
		// the toolbar.
		collapsingToolbarLayout.setExpandedTitleColor(Color.TRANSPARENT);
		collapsingToolbarLayout.setCollapsedTitleTextColor(Color.WHITE);
		((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
		toolbar.inflateMenu(R.menu.main);

		
	}

	@Override
	public void initData() {
		// teacher must be set before anything below and before initPopuwindow, which reads its
		// head URL.
		teacher = UserManager.getInstance().getUser();

		context = getActivity();

		myAccountTv.setCompoundDrawables(ViewTransformUtil.getTransformDrawable(
				getActivity(), R.drawable.me_icon_wallet), null, null, null);
		invitationCodeTv
				.setCompoundDrawables(ViewTransformUtil.getTransformDrawable(
						getActivity(), R.drawable.icon_gift), null, null, null);
		// The score picks an entry from the star_scoer_array_drawable array through
		// StringHelper.getResourcesByXml, and that drawable becomes the star image's background.
		starScoer.setBackgroundResource(StringHelper.getResourcesByXml(context,
				R.array.star_scoer_array_drawable, teacher.getScore()));
		teacherSkillScoreTv.setText(teacher.getVantages() + "分");
		// An empty or null name falls back to the anonymous-teacher string; refreshMeGV repeats
		// this on every resume.
		nameTV.setText(TextUtils.isEmpty(teacher.getName()) ? getResources()
				.getString(R.string.text_teacher_anonymity) : teacher.getName());
		accountTv
				.setText(MessageFormat.format(
						getResources().getString(
								R.string.text_style_account), teacher
								.getAccount()));
		accessNumberTv.setText(StringHelper.formatStyle(Color.parseColor("#ffffff"),
				getResources().getString(R.string.text_tv_access_number),
				teacher.getAccessCount()));
		collectionNumberTv.setText(StringHelper.formatStyle(Color.parseColor("#ffffff"),
				getResources().getString(R.string.text_tv_collection_number),
				teacher.getCollectionCount()));
		evaluationTv.setText(StringHelper.formatStyle(Color.parseColor("#ffffff"),
				getResources().getString(R.string.text_tv_evaluate),
				teacher.getReviewerCount()));
		// 头像
		RequestCreator requestCreator = null;
		// With a head URL, the default avatar shows while loading and on error; without one, the
		// default drawable is loaded directly, so the view always gets an image.
		if (teacher != null && !TextUtils.isEmpty(teacher.getHeadUrl())) {

			requestCreator = Picasso.with(getActivity())
					.load(teacher.getHeadUrl())
					.placeholder(R.drawable.avatar_default)
					.error(R.drawable.avatar_default);
		} else {
			requestCreator = Picasso.with(getActivity()).load(
					R.drawable.avatar_default);
		}
		requestCreator.into(avatarIV);

		personalCompleteTv.setCompoundDrawables(null, null,
				ViewTransformUtil.getTransformDrawable(getActivity(),
						R.drawable.btn_arrow_right), null);
		authenticationSettingsCompleteTv.setCompoundDrawables(null, null,
				ViewTransformUtil.getTransformDrawable(getActivity(),
						R.drawable.btn_arrow_right), null);
		teachingAddressCompleteTv.setCompoundDrawables(null, null,
				ViewTransformUtil.getTransformDrawable(getActivity(),
						R.drawable.btn_arrow_right), null);
		curriculumCompleteTv.setCompoundDrawables(null, null,
				ViewTransformUtil.getTransformDrawable(getActivity(),
						R.drawable.btn_arrow_right), null);

		photovideoCompleteTv.setCompoundDrawables(null, null,
				ViewTransformUtil.getTransformDrawable(getActivity(),
						R.drawable.btn_arrow_right), null);

		myStudentsTitleTv.setCompoundDrawables(null, null,
				ViewTransformUtil.getTransformDrawable(getActivity(),
						R.drawable.btn_arrow_right), null);

		telephoneCounselingTitleTv.setCompoundDrawables(null, null,
				ViewTransformUtil.getTransformDrawable(getActivity(),
						R.drawable.btn_arrow_right), null);

		shareTitleTv.setCompoundDrawables(null, null,
				ViewTransformUtil.getTransformDrawable(getActivity(),
						R.drawable.btn_arrow_right), null);

		platformAgreementTv.setCompoundDrawables(null, null,
				ViewTransformUtil.getTransformDrawable(getActivity(),
						R.drawable.btn_arrow_right), null);

		useRulesTv.setCompoundDrawables(null, null,
				ViewTransformUtil.getTransformDrawable(getActivity(),
						R.drawable.btn_arrow_right), null);

		settingTv.setCompoundDrawables(null, null,
				ViewTransformUtil.getTransformDrawable(getActivity(),
						R.drawable.btn_arrow_right), null);
		// The popup is built only after teacher is set, because its has-picture flag depends on
		// the head URL at this moment.
		initPopuwindow();
		refreshMeGV(teacher);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the completion figures each time the page shows, so changes made in the screens
		// it launches appear on return.
		refreshMeGV(teacher);
	}

	/**
	 * The argument's value is not used: the parameter is overwritten with UserManager's current
	 * user, and the teacher field is left unchanged.
	 */
	private void refreshMeGV(Teacher teacher) {
		teacher = UserManager.getInstance().getUser();
		// The shown value is a percentage of six items, computed in integer arithmetic: four
		// complete items give 4 * 100 / 6 = 66, and six give 100.
		personalCompleteTv.setText(StringHelper.formatStyle(Color.parseColor("#999999"),
				getResources().getString(R.string.text_tv_personal_complete),
				teacher.submitJudgeBInfoPerfect() * 100 / 6));
		// Only ID status 2 shows the passed text; every other value shows the not-passed text.
		if (teacher.getIDStatus() == 2) {
			authenticationSettingsCompleteTv
					.setText(getString(R.string.text_tv_have_been_through));
		} else {// 待认证
			authenticationSettingsCompleteTv
					.setText(getString(R.string.text_tv_not_through));
		}

		// A null or empty site list both count as not set.
		if (teacher.getSites() != null && !teacher.getSites().isEmpty()) {
			teachingAddressCompleteTv
					.setText(getString(R.string.text_tv_has_been_set));
		} else {
			teachingAddressCompleteTv
					.setText(getString(R.string.text_tv_has_not_been_set));
		}
		// The course figure comes from CourseManager's available-course count, not from the
		// teacher object.
		curriculumCompleteTv.setText(StringHelper.formatStyle(Color.parseColor(
				"#999999"), getResources().getString(
				R.string.text_tv_curriculum_complete), CourseManager
				.getInstance().getAvailableCourseCount()));

		// Photos and videos are shown as one total, e.g. 3 photos and 2 videos show 5.
		photovideoCompleteTv.setText(StringHelper.formatStyle(Color.parseColor("#999999"),
				getResources().getString(R.string.text_tv_photo_video_complete),
				teacher.getPhotoCount() + teacher.getVideoCount()));
		nameTV.setText(TextUtils.isEmpty(teacher.getName()) ? getResources()
				.getString(R.string.text_teacher_anonymity) : teacher.getName());
	}

	/**
	 * 头像设置的popugWindow
	 * 
	 */
	@OnClick(R.id.avatarIV)
	protected void onAvatarIvClick(View v) {
		// The popup fills the screen, so it is anchored to the coordinator container at bottom
		// centre with no offset.
		popupWindow.showAtLocation(contanierRl,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 预览
	 * 
	 * @param view
	 */
	@OnClick(R.id.tv_preview)
	private void onPreViewClick(View view) {
		// Uses the cached teacher field's ID, set in initData.
		startActivity(IntentControl.toTeacherDetail(getActivity(),
				teacher.getID()));
	}

	/**
	 * 优惠券
	 * 
	 * @param view
	 */
	@OnClick(R.id.tv_my_account)
	private void onCouponsClick(View view) {
		startActivity(IntentControl.toAccount(getActivity()));
	}

	/**
	 * 邀请码
	 * 
	 * @param view
	 */
	@OnClick(R.id.tv_my_invitation_code)
	private void onInviteCodeClick(View view) {
		startActivity(IntentControl.toMyInviteCode(getActivity()));
	}

	/***
	 * 我的信息
	 * 
	 * @param view
	 */
	@OnClick(R.id.rl_personal_information)
	private void onPersonalInformationClick(View view) {
		startActivity(IntentControl.toBaseInfo(getActivity()));
	}

	/***
	 * 资格认证
	 * 
	 * @param view
	 */
	@OnClick(R.id.rl_authentication_settings)
	private void onAuthenticationSettingsClick(View view) {
		startActivity(IntentControl.toCertification(getActivity()));
	}

	/***
	 * 授课地址
	 * 
	 * @param view
	 */
	@OnClick(R.id.rl_teaching_address)
	private void onTeachingAddressClick(View view) {
		startActivity(IntentControl.toTeachAddress(getActivity()));
	}

	/***
	 * 授课信息
	 * 
	 * @param view
	 */
	@OnClick(R.id.rl_curriculum)
	private void onCurriculumClick(View view) {
		startActivity(IntentControl.toCoursePublishStep(getActivity()));
	}

	/***
	 * 照片和视频
	 * 
	 * @param view
	 */
	@OnClick(R.id.rl_photo_video)
	private void onPhotoVideoClick(View view) {
		startActivity(IntentControl.toMyMedia(getActivity(), 0));
	}

	/***
	 * 我的学生
	 * 
	 * @param view
	 */
	@OnClick(R.id.rl_my_students)
	private void onMyStudentsClick(View view) {
		startActivity(IntentControl.toMyStudent(getActivity()));
	}

	/***
	 * 电话辅导
	 * 
	 * @param view
	 */
	@OnClick(R.id.rl_telephone_counseling)
	private void onTelephoneCounselingClick(View view) {
		startActivity(IntentControl.toTelephoneCounseling(getActivity()));
	}

	/***
	 * 分享
	 * 
	 * @param view
	 */
	@OnClick(R.id.rl_share)
	private void onShareClick(View view) {
		// ShareSoftItem gets this fragment as its close listener, so its close action lands in
		// onCloseWindowListener, which dismisses this same window.
		if (shareWindow == null) {
			shareWindow = new PopupWindow(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			ShareSoftItem item = new ShareSoftItem(getActivity(), this);
			shareWindow.setContentView(item);
		}
		// The window is anchored to the fragment's root view; getView must be non-null, so this
		// runs only while the view exists.
		shareWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 平台协议
	 * 
	 * @param view
	 */
	@OnClick(R.id.rl_platform_agreement)
	private void onPlatformAgreementClick(View view) {
		startActivity(IntentControl.toWebView(getActivity(), ServerConfig.USE_AGREEMENT_URL));
	}

	/**
	 * 使用规则
	 * 
	 * @param view
	 */
	@OnClick(R.id.rl_use_rules)
	private void onUseRulesClick(View view) {
		startActivity(IntentControl.toWebView(getActivity(), ServerConfig.RULE_DETAIL_URL));
	}

	/**
	 * 设置
	 * 
	 * @param view
	 */
	@OnClick(R.id.rl_setting)
	private void onSettingClick(View view) {
		startActivity(IntentControl.onSettingClick(getActivity()));
	}

	/**
	 * 客服
	 * 
	 * @param view
	 */
	@OnClick(R.id.iv_kefu)
	private void onKefuClick(View view) {
		startActivity(IntentControl.toImOnlineService(getActivity()));
	}

	/**
	 * 初始化popWindow
	 */
	private void initPopuwindow() {
		// Passing this as the click listener routes the popup's buttons to onClick below.
		avatarPopupWinow = new AvatarPopupWinow(getActivity(), null, this);
		// The popup is told whether a current picture exists, based on whether the head URL is
		// empty.
		if (!TextUtils.isEmpty(teacher.getHeadUrl())) {
			avatarPopupWinow.setHasPicture(true);
		} else {
			avatarPopupWinow.setHasPicture(false);
		}
		// The fourth argument makes the popup focusable, so it takes key and touch focus while
		// shown.
		popupWindow = new PopupWindow(avatarPopupWinow, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		// 设置popuwindow弹出窗体的背景
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.translucent_background));
		popupWindow.setContentView(avatarPopupWinow);
	}

	/***
	 * 设置头像popuwindow的监听
	 */
	@Override
	public void onClick(View v) {
		// The popup is dismissed first, whatever button was tapped.
		popupWindow.dismiss();
		Intent intent = null;
		switch (v.getId()) {
		case R.id.bt_take_photo:
			// The camera and gallery only start when external storage is mounted; hasSdCard shows
			// a toast and returns false otherwise.
			if (hasSdCard()) {
				// EXTRA_OUTPUT makes the camera write the full image into the temp file, and the
				// result intent is not read for the camera case, so imageUri must stay set until
				// the result arrives.
				file = getOutputPhotoFile();
				imageUri = Uri.fromFile(file);
				intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				this.startActivityForResult(intent, FLAG_CHOOSE_PHONE);// 作用是启动照相
			}
			break;

		case R.id.bt_img_folder:
			if (hasSdCard()) {
				intent = new Intent(Intent.ACTION_PICK, null);
				intent.setType("image/*");
				startActivityForResult(intent, FLAG_CHOOSE_IMG);
			}
			break;
		case R.id.bt_see_bigImg:

			// Full-size viewing uses the cached teacher's head URL; with none, a no-head toast is
			// shown instead.
			String url = teacher.getHeadUrl();
			if (!TextUtils.isEmpty(url)) {
				Intent bigImgIntent = new Intent(context, PictureExplorer.class);
				bigImgIntent.putExtra("data", url);
				startActivity(bigImgIntent);
			} else {
				ToastUtil.alert(context, R.string.tip_no_head);
			}
			break;

		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results other than RESULT_OK are ignored, so a cancelled capture, pick or crop leads to
		// no next step.
		if (resultCode == Activity.RESULT_OK) {
			teacher = UserManager.getInstance().getUser();
			// 从相册中获取图片
			if (requestCode == FLAG_CHOOSE_IMG) {

				if (data != null) {
					// 如果是直接从相册获取
					Uri uri = data.getData();
					// Only Uris with an authority are queried for their file path; a Uri without
					// one leads to no crop.
					if (!TextUtils.isEmpty(uri.getAuthority())) {
						// 查询选择图片
						Cursor cursor = getActivity().getContentResolver()
								.query(uri,
										new String[] { MediaStore.Images.Media.DATA },
										null, null, null);
						if (cursor != null) {
							int index = cursor
									.getColumnIndex(MediaStore.Images.Media.DATA);
							// moveToFirst fails on an empty result and index is -1 when the DATA
							// column is missing; the cursor is closed on both paths before the
							// crop starts.
							if (cursor.moveToFirst() && index >= 0) {
								// 获取到图片的路径
								String path = cursor.getString(index);
								cursor.close();
								Intent intent = new Intent(getActivity(),
										CropActivity.class).putExtra("path", path);
								startActivityForResult(intent, FLAG_MODIFY_FINISH);
							} else {
								cursor.close();
							}
						}
					}

				}

			} else if (requestCode == FLAG_CHOOSE_PHONE) {
				// For a camera capture the file path comes from imageUri, which onClick set before
				// starting the camera or init restored from the bundle.
				Intent intent = new Intent(getActivity(), CropActivity.class)
						.putExtra("path", imageUri.getPath());
				startActivityForResult(intent, FLAG_MODIFY_FINISH);

			} else if (requestCode == FLAG_MODIFY_FINISH) {
				// The cropper returns its output path in the "path" extra; SettingHeadTask gets
				// the handler and this fragment, and its reply is handled in processMessage.
				if (data != null) {
					path = data.getExtras().getString("path");
					new SettingHeadTask(handler, path, this).execute();
				}
			}
		}

	}

	/**
	 * 创建系统头像的路径
	 * 
	 * @return
	 */
	private File getOutputPhotoFile() {
		// The name is fixed, so each capture reuses and overwrites the same file at the location
		// MultiCard reports.
		file = new File(
				MultiCard.getInstance().getWritePathIgnoreError(
						"_temp_avatar.jpg"));

		// A failed createNewFile is only logged; the File is still returned and the camera still
		// gets its Uri.
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				LogUtils.i("create file error");
			}
		}
		return file;
	}

	@Override
	public void processMessage(Message msg) {
		super.processMessage(msg);
		if (msg != null) {
			Bundle data = msg.getData();
			if (data != null) {
				// Status 1 only shows the remark as a toast and skips the avatar reload; any other
				// status goes on to dispatch on msg.what.
				int status = data.getInt("status");
				String remark = data.getString("remark");
				if (status == 1) {
					ToastUtil.alert(getActivity(), remark);
				} else {
					switch (msg.what) {
					// 设置头像
					case MessageWhats.WHAT_SETTING_HEAD:
						// Reads the updated user from UserManager rather than the cached field,
						// then loads the avatar with the same placeholder and error rules as
						// initData.
						Teacher mTeacher = UserManager.getInstance().getUser();
						RequestCreator requestCreator = null;
						if (mTeacher != null
								&& !TextUtils.isEmpty(mTeacher.getHeadUrl())) {
							requestCreator = Picasso
									.with(getActivity())
									.load(mTeacher.getHeadUrl())
									.placeholder(R.drawable.avatar_default)
									.error(R.drawable.avatar_default);
						} else {
							requestCreator = Picasso.with(getActivity()).load(
									R.drawable.avatar_default);
						}
						requestCreator.into(avatarIV);
						break;

					}
				}
			}
		}
	}

	@Override
	public void onCloseWindowListener() {
		// shareWindow is set by onShareClick, the only place in this class that creates a
		// ShareSoftItem with this listener, so it exists whenever this callback comes from that
		// item.
		shareWindow.dismiss();
	}

	private boolean hasSdCard() {
		// Only MEDIA_MOUNTED counts as available; any other state, such as read-only or removed,
		// shows the no-card toast and returns false.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			ToastUtil.alert(getActivity(), getResources().getString(
					R.string.toast_no_sdcard));
			return false;
		}
	}
}
