/*
 * Teacher-app version of the shared teaching-location screen. The base class decides when to load,
 * and these overrides supply the tasks that fetch the teaching point and its teachers, send
 * customer-service contact to the online IM service, and always show the principal section. Task
 * results come back through the handler and are passed to the base refresh methods by message
 * type.
 */
package com.box.yyej.teacher.activity;

import android.os.Bundle;
import android.os.Message;

import com.box.yyej.sqlite.db.Teacher;
import com.box.yyej.sqlite.db.TeachingPoint;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.GettingTeachersOfTeachingPointTask;
import com.box.yyej.teacher.task.GettingTeachingLocationTask;
import com.box.yyej.teacher.utils.IntentControl;
import com.pluck.library.utils.ToastUtil;

import java.util.ArrayList;

public class TeachingLocationActivity extends com.box.yyej.activity.TeachingLocationActivity {

    @Override
    public void readPointDetailsData(String mPointId) {
        // The result comes back to processMessage as WHAT_GETTING_TEACHING_LOCATION.
        new GettingTeachingLocationTask(handler, mPointId, this).execute();
    }

    @Override
    public void readTeachersData(String mPointId) {
        // The result comes back to processMessage as WHAT_GETTING_TEACHERS_OF_TEACHINGPOINT.
        new GettingTeachersOfTeachingPointTask(handler, mPointId, this).execute();
    }

    @Override
    public boolean showPrincipalLl() {
        return true;
    }

    @Override
    protected void contactKefu() {
        // Runs the base behaviour first, then also opens the online service chat.
        super.contactKefu();
        startActivity(IntentControl.toImOnlineService(this));
    }

    @Override
    public void processMessage(Message msg) {
        if (msg != null) {
            int what = msg.what;
            Bundle bundle = msg.getData();
            if (bundle != null) {
                int status = bundle.getInt("status");
                // Here only status 1 counts as failure and shows the remark. Every other status, 0
                // included, is treated as a result and goes to the matching refresh method.
                if (status != 1) {
                    switch (what) {
                        case MessageWhats.WHAT_GETTING_TEACHING_LOCATION:
                            TeachingPoint mTeachingPoint = (TeachingPoint) bundle.getParcelable("data");
                            refreshTeachingPoint(mTeachingPoint);
                            break;
                        case MessageWhats.WHAT_GETTING_TEACHERS_OF_TEACHINGPOINT:
                            ArrayList<Teacher> mTeacherList = bundle.getParcelableArrayList("data");
                            refreshTeachers(mTeacherList);
                            break;
                    }
                } else
                    ToastUtil.alert(this, bundle.getString("remark"));
            }
        }
    }
}
