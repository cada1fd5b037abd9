/*
 * Lets a teacher request a promotion appointment by choosing among three options, entering text,
 * and sending it to the server. initUI finds the views and gives each option a two-line label. It
 * also makes grow diary exclusive with the other two options and wires the send button.
 * sendAppointment maps the checked option to a type code and posts it. On completion createDialog
 * shows a success message whose button leaves the screen. The dialog field keeps that dialog so
 * onDestroy can dismiss it.
 */
package com.box.yyej.teacher.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.box.yyej.base.rx.subscriber.BaseSubscriber;
import com.box.yyej.base.ui.BaseActivity;
import com.box.yyej.base.ui.view.dialog.DialogHelp;
import com.box.yyej.base.utils.StringHelper;
import com.box.yyej.base.utils.ToastUtil;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.api.TeacherService;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 想要出名
 */
public class WannaBeFamousActivity extends BaseActivity {

    private RadioButton boxGrowDinary;
    private RadioButton boxTeacherSay;
    private RadioButton boxMusicClassRoom;
    private EditText editText;
    private TextView sendTv;
    /**
     * Created lazily by createDialog on the first success and reused afterwards.
     */
    private Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_be_famous);

        initUI();
    }

    private void initUI() {
        boxGrowDinary = (RadioButton) findViewById(R.id.box_grow_dinary);
        boxTeacherSay = (RadioButton) findViewById(R.id.box_teacher_say);
        boxMusicClassRoom = (RadioButton) findViewById(R.id.box_music_classroom);
        editText = (EditText) findViewById(R.id.et);
        sendTv = (TextView) findViewById(R.id.tv_send);

        String format;
        SpannableStringBuilder spannableStringBuilder;

        // Each label is the option title, a line break and a {0} placeholder.
        // StringHelper.formatStyle is given the grey colour, the caption size and the option's
        // info text for that placeholder.
        format = getResources().getString(R.string.text_grow_dinary) + "\n{0}";
        spannableStringBuilder = StringHelper.formatStyle(Color.parseColor("#999999"), getResources().getDimensionPixelSize(R.dimen.caption), format, getResources().getString(R.string.text_grow_dinary_info));
        boxGrowDinary.setText(spannableStringBuilder);

        format = getResources().getString(R.string.text_teacher_say) + "\n{0}";
        spannableStringBuilder = StringHelper.formatStyle(Color.parseColor("#999999"), getResources().getDimensionPixelSize(R.dimen.caption), format, getResources().getString(R.string.text_teacher_say_info));
        boxTeacherSay.setText(spannableStringBuilder);

        format = getResources().getString(R.string.text_music_classroom) + "\n{0}";
        spannableStringBuilder = StringHelper.formatStyle(Color.parseColor("#999999"), getResources().getDimensionPixelSize(R.dimen.caption), format, getResources().getString(R.string.text_music_classroom_info));
        boxMusicClassRoom.setText(spannableStringBuilder);

        // Checking the grow-diary box clears the other two; checking either of those clears grow diary.
        RxView.clicks(boxGrowDinary)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Only a check clears the others; unchecking grow diary leaves them as
                        // they are.
                        if (boxGrowDinary.isChecked()) {
                            boxMusicClassRoom.setChecked(false);
                            boxTeacherSay.setChecked(false);
                        }
                    }
                });

        // Shared by the other two boxes, which may both stay checked together; only grow diary is
        // cleared. For example, checking teacher-say and then music-classroom leaves both checked
        // and grow diary unchecked.
        Action1<Void> clearGrowDinary = new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (boxTeacherSay.isChecked() || boxMusicClassRoom.isChecked()) {
                    boxGrowDinary.setChecked(false);
                }
            }
        };
        RxView.clicks(boxTeacherSay)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(clearGrowDinary);
        RxView.clicks(boxMusicClassRoom)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(clearGrowDinary);


        RxView.clicks(sendTv)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        sendAppointment();
                    }
                });


    }

    private void sendAppointment() {
        // Type codes: grow diary 3, teacher-say 2, music-classroom 1. With nothing checked the
        // default is 1. If both teacher-say and music-classroom are checked, teacher-say wins with
        // 2 because it is tested first.
        int type = 1;
        if (boxGrowDinary.isChecked()) {
            type = 3;
        } else if (boxTeacherSay.isChecked()) {
            type = 2;
        } else if (boxMusicClassRoom.isChecked()) {
            type = 1;
        }
        // The loading dialog is shown before the request is built.
        showLoadingDialog();
        // The text is sent as typed; it is not checked for emptiness here.
        TeacherService.getInstance().createService()
                .createAppointment(type, editText.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();

                        // Success is handled in onCompleted by showing the confirmation dialog; on
                        // error the message is toasted and the form stays open.
                        createDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtil.alert(WannaBeFamousActivity.this, e.getMessage());
                    }
                });
    }

    private void createDialog() {
        if (dialog == null) {
            dialog = DialogHelp.createMessageDialog(WannaBeFamousActivity.this,
                    getResources().getString(R.string.alert_send_appointmenet_success),
                    getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Dismisses the dialog, then goes back, which leaves this screen.
                            dialog.dismiss();
                            onBackPressed();
                        }
                    });
        }

        dialog.show();
    }

    @Override
    public void onDestroy() {
        // Dismissed only while showing, and before super.onDestroy runs.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

}
