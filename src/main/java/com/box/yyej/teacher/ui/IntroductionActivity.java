/*
 * Edits the teacher's introduction text, with a live counter of remaining characters and a tip
 * that can be dismissed for good. onCreate binds the views, creates the presenter and asks it for
 * the current introduction, which comes back through show. A submit tap hands the typed text to
 * the presenter; on success it toasts and closes the screen, and on failure it toasts the message.
 */
package com.box.yyej.teacher.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.box.yyej.base.storage.PreferencesUtil;
import com.box.yyej.base.ui.BaseActivity;
import com.box.yyej.base.ui.interf.IView;
import com.box.yyej.base.utils.ToastUtil;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.presenter.IntroductionPresenter;
import com.box.yyej.teacher.ui.interf.IIntroductionView;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class IntroductionActivity extends BaseActivity implements IIntroductionView {

    /**
     * These fields are package-private so that the binder class in this package can assign them.
     */
    @Bind(R.id.submitBtn)
    Button submitBtn;
    @Bind(R.id.tipRl)
    View tipRl;
    @Bind(R.id.contentEt)
    EditText contentEt;
    @Bind(R.id.editControlTv)
    TextView editControlTv;

    IntroductionPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);
        ButterKnife.bind(this);
        presenter = new IntroductionPresenter(this);
        presenter.findIntroduction();

        // Taps within 200 ms of an accepted one are dropped, so a double tap submits once.
        RxView.clicks(submitBtn)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        IntroductionActivity.this.presenter.submit(contentEt.getText().toString(), new IView.CallBack() {
                            @Override
                            public void onSuccess() {
                                ToastUtil.alert(IntroductionActivity.this.getBaseContext(), R.string.alert_introduction_save_success);
                                IntroductionActivity.this.onBackPressed();
                            }

                            @Override
                            public void onFailure(String msg) {
                                ToastUtil.alert(IntroductionActivity.this.getBaseContext(), msg);
                            }
                        });
                    }
                });

        // Shows 260 minus the current length, so 60 typed characters give 200. debounce waits for
        // 100 ms without changes and emits off the main thread, so the result is moved back to the
        // main thread before the view is touched.
        RxTextView.textChanges(contentEt)
                .debounce(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        editControlTv.setText(
                                getResources().getString(R.string.hint_format_you_can_input_how_word, 260 - charSequence.toString().length())
                        );
                    }
                });

        // The tip shows until its close view has once stored true under this key, and the close
        // listener is attached only when the tip is shown.
        boolean isNoTip = PreferencesUtil.getBooleanValue("tip_update_introduction");
        if (!isNoTip) {
            tipRl.setVisibility(View.VISIBLE);
            RxView.clicks(findViewById(R.id.closeIv))
                    .throttleFirst(200, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            PreferencesUtil.putBooleanValue("tip_update_introduction", true);
                            tipRl.setVisibility(View.GONE);
                        }
                    });
        }
    }

    /**
     * Fills the editor with the fetched text and puts the cursor at its end; introduction must be
     * non-null, because its length is read.
     */
    @Override
    public void show(String introduction) {
        contentEt.setText(introduction);
        contentEt.setSelection(introduction.length());
    }

}
