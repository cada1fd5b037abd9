/*
 * Loads subject categories, and the subjects of one category, through background tasks that reply
 * on handler. It then pushes the data cached in SubjectManager into the base panel's adapters. The
 * base class decides when getSubjectCategoryList and getSubjectList run; processMessage only picks
 * the refresh by message what.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;

import com.box.base.message.MessageProcessor;
import com.box.base.message.MyHandler;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.SubjectManager;
import com.box.yyej.teacher.task.GettingSubjectCategoryListTask;
import com.box.yyej.teacher.task.GettingSubjectListTask;
import com.box.yyej.ui.BaseFilterSubjectPanel;

/**
 * 首页地图筛选课程面板
 */

public class FilterSubjectPanel extends BaseFilterSubjectPanel implements MessageProcessor {

    /**
     * Replies from both tasks come back through this handler to processMessage.
     */
    protected MyHandler handler = new MyHandler(this);


    public FilterSubjectPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void getSubjectList() {
        //获取对应的课程分类的子课程
        new GettingSubjectListTask(handler, categoryId, this).execute();
    }

    //获取课程分类
    @Override
    public void getSubjectCategoryList() {
        new GettingSubjectCategoryListTask(handler, this).execute();
    }


    @Override
    public void processMessage(Message msg) {
        // Messages with other what values fall through the switch without any refresh.
        if (msg != null) {
            Bundle bundle = msg.getData();
            int what = msg.what;
            int status = bundle.getInt("status");
            switch (what) {
                // 课程分类已获取
                case MessageWhats.WHAT_GETTING_SUBJECT_CATEGORY_LIST:
                    notifyDataSetInvalidatedSubjectCategory(SubjectManager.getInstance().getCategorise());
                    break;
                // 子课程已获取
                case MessageWhats.WHAT_GETTING_SUBJECT_LIST:
                    // categoryId is read when the reply arrives, so the refresh uses whichever
                    // category is current then, not necessarily the one requested.
                    notifyDataSetInvalidatedSubject(categoryId, SubjectManager.getInstance().getSubjects(categoryId));
                    break;
            }
        }
    }
}
