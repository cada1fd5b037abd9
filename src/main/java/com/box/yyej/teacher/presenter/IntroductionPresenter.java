/*
 * Shows the teacher's self-introduction from the locally stored user and uploads an edited one to
 * the server. Both paths report to the view held by the base presenter, and the upload also
 * reports to a caller callback. The upload runs on an IO thread and delivers on the Android main
 * thread. It is bound to the activity lifecycle when an activity is present.
 */
package com.box.yyej.teacher.presenter;

import android.text.TextUtils;

import com.box.yyej.base.db.bean.Teacher;
import com.box.yyej.base.presenter.BasePresenter;
import com.box.yyej.base.rx.subscriber.BaseSubscriber;
import com.box.yyej.base.ui.interf.IView;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.api.TeacherService;
import com.box.yyej.teacher.system.TeacherDbHelper;
import com.box.yyej.teacher.ui.interf.IIntroductionView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IntroductionPresenter extends BasePresenter<IIntroductionView> {
    public IntroductionPresenter(IIntroductionView iView) {
        super(iView);
    }

    /**
     * Reads only local data. With no stored user or an empty introduction the view is not called,
     * so it keeps whatever it already showed.
     */
    public void findIntroduction() {
        Teacher teacher = TeacherDbHelper.getInstance().getUser();
        if (teacher != null && !TextUtils.isEmpty(teacher.introduction)) {
            if (iView != null)
                iView.show(teacher.introduction);
        }
    }

    public void submit(String introduction, final IView.CallBack callBack) {
        // Null or empty text fails at once through the callback with a localized message, before
        // any loading dialog or network call.
        if (TextUtils.isEmpty(introduction)) {
            if (callBack != null)
                callBack.onFailure(activity.getString(R.string.alert_error_introduction_is_null));
        } else {
            if (iView != null)
                iView.showLoadingDialog();
            Observable<Void> observable = TeacherService.getInstance().createNoConverService().updateMyIntroduction(introduction);
            if (activity != null) {
                // bindToLifecycle ends the subscription with the activity's lifecycle, so results
                // are not delivered to a finished screen.
                observable = observable.compose(activity.<Void>bindToLifecycle());
            }
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<Void>() {
                        // The service returns no body, so onNext alone signals success. The
                        // loading dialog is hidden here and in onError.
                        @Override
                        public void onNext(Void aVoid) {
                            if (iView != null)
                                iView.hideLoadingDialog();
                            if (callBack != null)
                                callBack.onSuccess();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The base subscriber's error handling runs first, then the callback
                            // gets the throwable's message, which may be null.
                            super.onError(e);
                            if (iView != null)
                                iView.hideLoadingDialog();
                            if (callBack != null)
                                callBack.onFailure(e.getMessage());
                        }
                    });
        }
    }
}
