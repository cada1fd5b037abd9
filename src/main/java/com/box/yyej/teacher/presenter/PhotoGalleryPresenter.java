/*
 * Fetches the signed-in teacher's photo list from the server and hands it to the gallery view. The
 * request runs on an IO thread, results arrive on the main thread, and the subscription is bound
 * to the activity lifecycle when an activity exists. Each call to the view carries a status code:
 * 0 with the list on success, or 1 with the error message and no list on failure.
 */
package com.box.yyej.teacher.presenter;

import com.box.yyej.base.bean.Photo;
import com.box.yyej.base.presenter.BasePresenter;
import com.box.yyej.base.rx.subscriber.BaseSubscriber;
import com.box.yyej.base.ui.interf.IView;
import com.box.yyej.teacher.api.TeacherService;
import com.box.yyej.teacher.ui.interf.IPhotoGalleryView;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PhotoGalleryPresenter extends BasePresenter<IPhotoGalleryView> {
    public PhotoGalleryPresenter(IPhotoGalleryView iView) {
        super(iView);
    }

    public void findMyPhotos() {
        Observable<List<Photo>> observable = TeacherService.getInstance().createService().findMyPhotos();
        if (activity != null) {
            observable = observable.compose(activity.<List<Photo>>bindToLifecycle());
        }
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<Photo>>() {
                    @Override
                    public void onNext(List<Photo> photos) {
                        // The list is passed as received, without null or empty checks, so the
                        // view must cope with both.
                        if (iView != null) {
                            iView.showPhotos(0, null, photos);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (iView != null) {
                            iView.showPhotos(1, e.getMessage(), null);
                        }
                    }
                });
    }

    public void uploadPhotos(List<Photo> photos, IView.CallBack callBack) {
    }

    public void deletePhotos(List<Long> photoIds, IView.CallBack callBack) {
    }
}
