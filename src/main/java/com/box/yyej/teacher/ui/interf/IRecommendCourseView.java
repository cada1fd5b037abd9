/*
 * View contract that renders recommended courses with a status and a possible error. Its nested
 * callback reports either an Order or an error message.
 */
package com.box.yyej.teacher.ui.interf;

import com.box.yyej.base.bean.Course;
import com.box.yyej.base.bean.Order;
import com.box.yyej.base.ui.interf.IView;

import java.util.List;

public interface IRecommendCourseView extends IView{
    void showCourses(int status, Throwable error, List<Course> course);

    interface CallBack {
        void onFailure(String error);

        void onSuccess(Order order);
    }
}
