/*
 * Reads the lesson reviews between start and end from PushManager and hands the list to the
 * executer listener.
 */
package com.box.yyej.teacher.task.executer.local;

import com.box.base.task.executer.Executer;
import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.LessonReview;
import com.box.yyej.teacher.system.PushManager;

import java.util.ArrayList;

public class ReadingLessonReviewListExecuter extends Executer {
    /**
     * Both bounds go to getLessonReviews unchanged; this class checks no range.
     */
    int start;
    int end;

    public ReadingLessonReviewListExecuter(int start, int end, ExecuterListener executerListener) {
        super(executerListener);
        this.start = start;
        this.end = end;
    }

    @Override
    public void run() {
        ArrayList<LessonReview> msgs = PushManager.getInstance().getLessonReviews(start, end);
        // A null list and an empty list are both reported as failure code 1, so the listener
        // cannot tell them apart.
        if (msgs == null || msgs.size() == 0) {
            executerListener.onExecuterFail(1);
        } else {
            executerListener.onExecuterFinish(msgs);
        }
    }
}
