/*
 * Loads the teacher's published courses for a recommendation screen and submits a chosen course
 * for a trial application, receiving an order back. Loaded courses can be limited to one subject.
 * Adjacent courses of the same subject get numbered display names. Both requests run on an IO
 * thread, deliver on the main thread, and are bound to the activity lifecycle when one exists.
 */
package com.box.yyej.teacher.presenter;

import com.box.yyej.base.bean.Course;
import com.box.yyej.base.bean.Order;
import com.box.yyej.base.presenter.BasePresenter;
import com.box.yyej.base.rx.subscriber.BaseSubscriber;
import com.box.yyej.teacher.api.TeacherService;
import com.box.yyej.teacher.ui.interf.IRecommendCourseView;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecommendCoursePresenter extends BasePresenter<IRecommendCourseView> {
    /**
     * A value above zero keeps only courses of that subject. Zero or negative, as with the default
     * -1, keeps all.
     */
    private long studySubjectId = -1;

    public RecommendCoursePresenter(IRecommendCourseView iView, long studySubjectId) {
        super(iView);
        this.studySubjectId = studySubjectId;
    }

    public void loadPublishedCourses() {
        Observable<ArrayList<Course>> observable = TeacherService.getInstance().createService()
                .getPublishedCourses(1);
        if (getActivity() != null) {
            observable = observable.compose(this.getActivity().<ArrayList<Course>>bindToLifecycle());
        }
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ArrayList<Course>>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        iView.showCourses(1, e, null);
                    }

                    @Override
                    public void onNext(ArrayList<Course> courses) {
                        // temps is always sent with status 0, so a null or empty response shows as
                        // an empty list rather than an error.
                        ArrayList<Course> temps = new ArrayList<>();
                        if (courses != null && !courses.isEmpty()) {
                            Course tempCourse = null;
                            // size counts courses before the subject filter, so the size > 1 check
                            // below tests the whole response.
                            int size = courses.size();
                            int tempIndex = 0;
                            for (Course c : courses) {
                                if (studySubjectId > 0 && studySubjectId != c.subjectId)
                                    continue;
                                c.subjectNickName = c.subjectName;
                                // number courses that share a subject with the previous one
                                if (size > 1 && null != tempCourse && tempCourse.subjectId == c.subjectId) {
                                    // Example with subject names Piano, Piano, Piano, Violin. The
                                    // first Piano has no predecessor and stays Piano. The second
                                    // raises tempIndex to 1, renames the first to Piano1, moves to
                                    // 2 and becomes Piano2. The third reaches 3 and becomes
                                    // Piano3. Violin differs, so tempIndex resets to 0 and it
                                    // stays Violin. Only adjacent runs are numbered, so a later
                                    // separate Piano starts again unnumbered.
                                    tempIndex++;
                                    if (tempIndex == 1) {
                                        tempCourse.subjectNickName += tempIndex;
                                        tempIndex++;
                                    }
                                    c.subjectNickName += tempIndex;
                                } else {
                                    tempIndex = 0;
                                }
                                tempCourse = c;
                                temps.add(c);
                            }
                        }
                        iView.showCourses(0, null, temps);
                    }
                });
    }

    /**
     * On success the server's order goes to the callback, and on failure the error message does.
     * No loading dialog is shown for this request.
     */
    public void submit(Long trialApplyId, Long courseId, Integer doorWay, IRecommendCourseView.CallBack callBack) {
        Observable<Order> observable = TeacherService.getInstance().createService()
                .recommendCourse(trialApplyId, courseId, doorWay);
        if (getActivity() != null) {
            observable = observable.compose(getActivity().<Order>bindToLifecycle());
        }
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Order>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (callBack != null) {
                            callBack.onFailure(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(Order order) {
                        super.onNext(order);
                        if (callBack != null) {
                            callBack.onSuccess(order);
                        }
                    }
                });
    }
}
