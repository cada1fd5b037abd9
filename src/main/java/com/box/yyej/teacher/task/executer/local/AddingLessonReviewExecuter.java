/*
 * Saves a lesson review through PushManager's updateLessonReview and reports the boolean outcome
 * to the executer listener.
 */
package com.box.yyej.teacher.task.executer.local;

import com.box.base.task.executer.Executer;
import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.LessonReview;
import com.box.yyej.teacher.system.PushManager;

public class AddingLessonReviewExecuter extends Executer {
    LessonReview review;

    public AddingLessonReviewExecuter(LessonReview review, ExecuterListener executerListener) {
        super(executerListener);
        this.review = review;
    }

    @Override
    public void run() {
        boolean isOK = PushManager.getInstance().updateLessonReview(review);
        // Success passes no payload to onExecuterFinish, and every failure is reported with the
        // fixed code 1.
        if (isOK) {
            executerListener.onExecuterFinish(null);
        } else {
            executerListener.onExecuterFail(1);
        }
    }
}
