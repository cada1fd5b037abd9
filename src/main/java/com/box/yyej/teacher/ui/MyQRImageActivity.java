/*
 * Shows the current teacher's card and a QR code for them. onCreate binds the views with
 * ButterKnife and fills the cover, intro and name from the locally stored teacher. It then builds
 * the QR bitmap on the io scheduler and sets it on qrIv on the main thread. The subscription is
 * tied to the activity lifecycle.
 */
package com.box.yyej.teacher.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.box.yyej.base.db.bean.Teacher;
import com.box.yyej.base.rx.subscriber.BaseSubscriber;
import com.box.yyej.base.ui.BaseActivity;
import com.box.yyej.base.ui.view.ImageLoaderView;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.api.TeacherService;
import com.box.yyej.teacher.system.TeacherDbHelper;
import com.github.yoojia.zxing.qrcode.Encoder;
import com.zhy.autolayout.utils.AutoUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyQRImageActivity extends BaseActivity {



    @Bind(R.id.coverIv)
    ImageLoaderView coverIv;
    @Bind(R.id.introTv)
    TextView introTv;
    @Bind(R.id.nameTv)
    TextView nameTv;
    @Bind(R.id.qrIv)
    ImageView qrIv;
    @Bind(R.id.myQrRl)
    RelativeLayout myQrRl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qr);
        // Must come after setContentView, because binding looks up the fields' views in the layout
        // that was just set.
        ButterKnife.bind(this);
        final Teacher user = TeacherDbHelper.getInstance().getUser();
        coverIv.loadImage(user.coverPicUrl);
        // The intro is the course subjects joined with "·", then " | ", then the teaching-age
        // string formatted from teachingAge.
        StringBuilder sb = new StringBuilder(user.getCourseSubjects("·"));
        sb.append(" | ");
        sb.append(getString(R.string.how_much_teacher_age,user.teachingAge));
        introTv.setText(sb.toString());
        nameTv.setText(user.name);

        Observable<Bitmap> observable = Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                // The QR image is square, and AutoUtils scales its side from 560 design units to
                // the current screen width.
                int size = AutoUtils.getPercentWidthSize(560);
                // Alpha 0x00 makes the background fully transparent, and 0xff000000 makes the code
                // modules opaque black.
                Encoder mEncoder = new Encoder.Builder()
                        .setBackgroundColor(0x00ffffff)// 背景色
                        .setCodeColor(0xff000000)// 二维码颜色
                        .setOutputBitmapPadding(0)// 二维码图片距离边缘的空白距离
                        .setOutputBitmapWidth(size)// 输出图片宽度
                        .setOutputBitmapHeight(size)// 输出图片高度
                        .build();
                // Encodes the text that getTeacherDetail returns for this teacher's id; exactly
                // one bitmap is emitted.
                subscriber.onNext(mEncoder.encode(TeacherService.getInstance().getTeacherDetail(user.id)));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        // bindToLifecycle stops delivery when the activity's lifecycle ends, so the bitmap is not
        // set on a closed screen.
        observable.compose(MyQRImageActivity.this.<Bitmap>bindToLifecycle())
                .subscribe(new BaseSubscriber<Bitmap>(){
                    @Override
                    public void onNext(Bitmap bitmap) {
                        super.onNext(bitmap);
                        qrIv.setImageBitmap(bitmap);
                    }
                });

    }
}
