/*
 * Shows the teacher's certification screen. It first fetches the current user from the server,
 * then inflates one of two layouts into a ViewStub depending on the user's authStatus. Status 2
 * gets a profile summary. Any other status gets a status label and an ID-card image area. At
 * status 3 the stored ID-card image is downloaded; otherwise a bottom dialog hosting a
 * PhotoSelectPanel lets the teacher pick a photo. The photo is uploaded as a multipart form, and
 * on success the local user record is set to status 3 and saved.
 */
package com.box.yyej.teacher.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.TextView;

import com.box.yyej.base.db.bean.Teacher;
import com.box.yyej.base.rx.subscriber.BaseSubscriber;
import com.box.yyej.base.rx.subscriber.UserSubscriber;
import com.box.yyej.base.ui.BaseActivity;
import com.box.yyej.base.ui.view.ImageLoaderView;
import com.box.yyej.base.ui.view.PhotoSelectPanel;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.api.TeacherService;
import com.box.yyej.teacher.system.TeacherDbHelper;
import com.google.gson.JsonObject;
import com.jakewharton.rxbinding.view.RxView;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CertificationCenterActivity extends BaseActivity {

  private TextView nameTv;
  private ImageLoaderView headIv;
  private TextView subjectTv;
  private TextView teachAgeTv;
  private TextView tagTv;

  private TextView statusTv;
  private ImageLoaderView certificateIv;

  private PhotoSelectPanel photoSelectPanel;
  /**
   * Both the dialog and the panel stay null until initPopupWindow runs, which happens only when
   * the status is not 3. The upload click handler and onActivityResult null-check them for that
   * reason.
   */
  private AppCompatDialog takePhotoDialog;
  private TextView uploadImageTv;

  /**
   * A ViewStub can be inflated only once, so initUI must run at most once per activity instance.
   */
  private ViewStub viewStub;

  private Teacher teacher;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_certification_center);
    viewStub = (ViewStub) findViewById(R.id.viewStub);
    TeacherService.getInstance()
        .createService()
        .user()
        .compose(this.<JsonObject>bindToLifecycle())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new UserSubscriber() {
          @Override public void onNext(JsonObject jsonObject) {
            super.onNext(jsonObject);
            // The cast reads the subscriber's inherited user field after super.onNext has run.
            // initUI dereferences teacher, so it is called only from here, once the response has
            // arrived.
            teacher = (Teacher) user;
            initUI();
          }
        });
  }

  private void initUI() {
    // Only status 2 picks the finished layout; every other value, including 3, picks the
    // certificate-center layout.
    if (teacher.authStatus == 2) {
      viewStub.setLayoutResource(R.layout.layout_finish_certificate);
      View view = viewStub.inflate();
      initFinishCertificateView(view);
    } else {
      viewStub.setLayoutResource(R.layout.layout_certificate_center);
      View view = viewStub.inflate();
      initUnPassView(view);
    }
  }

  /**
   * 初始化完成认证的界面
   */
  private void initFinishCertificateView(View view) {
    headIv = (ImageLoaderView) view.findViewById(R.id.iv_avatar);
    headIv.loadImage(teacher.headPhoto);
    nameTv = (TextView) view.findViewById(R.id.tv_name);
    subjectTv = (TextView) view.findViewById(R.id.tv_subject);
    teachAgeTv = (TextView) view.findViewById(R.id.tv_teach_age);
    tagTv = (TextView) view.findViewById(R.id.tv_tag);
    nameTv.setText(teacher.name);
    subjectTv.setText(teacher.getCourseSubjects());
    // Fills the format_teach_age string resource with the numeric teachingAge.
    teachAgeTv.setText(
        String.format(getResources().getString(R.string.format_teach_age), teacher.teachingAge));
    tagTv.setText(teacher.systemTags);
  }

  /**
   * 初始化未完成认证的界面
   */
  private void initUnPassView(View view) {

    // Indexed directly by authStatus, so statuses 0 to 4 are covered; for example, status 3 picks
    // the fourth entry. A status outside this range would throw ArrayIndexOutOfBoundsException
    // here and in the string array lookup below.
    int[] colors = { Color.parseColor("#FFFFFF"), Color.parseColor("#333333"),
        Color.parseColor("#69B914"), Color.parseColor("#55AAFF"), Color.parseColor("#FF7373") };

    uploadImageTv = (TextView) view.findViewById(R.id.tv_upload);
    // throttleFirst passes the first click and drops any further clicks within the next 200 ms, so
    // a double tap opens the dialog once.
    RxView.clicks(uploadImageTv).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
      @Override public void call(Void aVoid) {
        if (photoSelectPanel != null && takePhotoDialog != null) {
          takePhotoDialog.show();
        }
      }
    });
    statusTv = (TextView) view.findViewById(R.id.tv_status);

    certificateIv = (ImageLoaderView) view.findViewById(R.id.iv_certificate);

    // The label reads the status from the locally stored user, not from the freshly fetched
    // teacher. The upload success handler saves status 3 to this store, so later visits take the
    // download branch.
    Teacher user = TeacherDbHelper.getInstance().getUser();

    statusTv.setText(getResources().getStringArray(R.array.certification_status_array)[user.authStatus]);
    statusTv.setTextColor(colors[user.authStatus]);
    // At status 3 an ID card has already been submitted, so the stored image is fetched as raw
    // bytes through the non-converting service instead of offering the picker.
    if (user.authStatus == 3) {
      TeacherService.getInstance()
          .createNoConverService()
          .findIDCard()
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .compose(this.<ResponseBody>bindToLifecycle())
          .subscribe(new BaseSubscriber<ResponseBody>() {
            @Override public void onNext(ResponseBody response) {
              super.onNext(response);
              try {
                // bytes() reads the whole body into memory. An empty body leaves the image and the
                // upload label unchanged, and a read failure is only printed.
                byte[] bytes = response.bytes();
                if (bytes.length != 0) {
                  Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                  RoundedBitmapDrawable roundedBitmapDrawable =
                      RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                  // The 12-unit radius is scaled to the device's screen width by AutoUtils, so the
                  // rounding matches the design at any resolution.
                  roundedBitmapDrawable.setCornerRadius(AutoUtils.getPercentWidthSize(12));
                  roundedBitmapDrawable.setAntiAlias(true);
                  certificateIv.setImageDrawable(roundedBitmapDrawable);
                  uploadImageTv.setVisibility(View.GONE);
                }
              } catch (IOException e) {
                e.printStackTrace();
              }
            }
          });
    } else {
      initPopupWindow();
    }
  }

  /**
   * 初始化选择照片的对话框
   */
  private void initPopupWindow() {
    // A new dialog is built on every call, but the panel is created only once and reused as its
    // content.
    takePhotoDialog = new AppCompatDialog(this, R.style.MaterialDialogSheet_Buttom);
    takePhotoDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    if (photoSelectPanel == null) {
      photoSelectPanel = new PhotoSelectPanel(getBaseContext());
      // The crop target is 800 by 500 design units, converted to pixels against screen width and
      // height respectively.
      int w = AutoUtils.getPercentWidthSize(800);
      int h = AutoUtils.getPercentHeightSize(500);
      photoSelectPanel.setCropImageSize(w, h);
      photoSelectPanel.setOnPhotoSelectPanelListener(new PhotoSelectPanel.OnPhotoSelectPanelListener() {
        @Override public void onCancel() {
          takePhotoDialog.dismiss();
        }

        @Override public void onSelectedResult(final byte[] content) {
          takePhotoDialog.dismiss();
          showLoadingDialog();
          // The image bytes go in a single form part named "id_card" with the file name
          // id_card.jpg.
          MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
              .addFormDataPart("id_card", "id_card.jpg",
                  RequestBody.create(MediaType.parse("multipart/form-data"), content))
              .build();
          TeacherService.getInstance()
              .createService()
              .submitIDCard(body)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .compose(CertificationCenterActivity.this.<Void>bindToLifecycle())
              .subscribe(new BaseSubscriber<Void>() {
                @Override public void onNext(Void aVoid) {
                  super.onNext(aVoid);
                  uploadImageTv.setVisibility(View.GONE);
                  // The stored user is updated and saved only after the server accepts the upload,
                  // so a failed upload leaves the local status unchanged.
                  Teacher user = TeacherDbHelper.getInstance().getUser();
                  user.authStatus = 3;
                  statusTv.setText(getResources().getStringArray(R.array.certification_status_array)[user.authStatus]);
                  statusTv.setTextColor(getResources().getIntArray(R.array.certification_status_colors_array)[user.authStatus]);
                  TeacherDbHelper.getInstance().saveUser(user);

                  // Shows the just-uploaded bytes directly, with the same rounding as the download
                  // path, so no extra request is needed to display them.
                  RoundedBitmapDrawable roundedBitmapDrawable =
                      RoundedBitmapDrawableFactory.create(getResources(), BitmapFactory.decodeByteArray(content, 0, content.length));
                  roundedBitmapDrawable.setCornerRadius(AutoUtils.getPercentWidthSize(12));
                  roundedBitmapDrawable.setAntiAlias(true);
                  certificateIv.setImageDrawable(roundedBitmapDrawable);
                }
              });
        }
      });
    }
    // Anchors the dialog to the bottom of the screen at full width, so it appears as a bottom
    // sheet.
    takePhotoDialog.getWindow().setGravity(Gravity.BOTTOM);
    takePhotoDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    takePhotoDialog.setContentView(photoSelectPanel);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only successful results are forwarded, so the panel never sees cancelled camera or gallery
    // returns. Before the panel exists, results are ignored.
    if (resultCode == RESULT_OK && photoSelectPanel != null) {
      photoSelectPanel.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Dismissing here keeps the dialog's window from outliving the destroyed activity.
    if (takePhotoDialog != null) {
      takePhotoDialog.dismiss();
    }
  }
}
