/*
 * Shows the teaching details of the teacher passed in the arguments, with the map link hidden. The
 * schedule is filled from the CourseManager singleton, not from the teacher.
 */
package com.box.yyej.teacher.activity.fragment;

import android.view.View;

import com.box.yyej.fragment.BaseTeachInfoFragment;
import com.box.yyej.sqlite.db.Teacher;
import com.box.yyej.teacher.system.CourseManager;

public class TeachInfoFragment extends BaseTeachInfoFragment {
    
    @Override
    public void initView() {
        
        super.initView();
        lookMapTxt.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        
        // getArguments must not be null here. Only the teacher read from it is null-checked.
        teacher = (Teacher) getArguments().getParcelable("teacher");
        if (teacher != null) {
            setClassWay(teacher.getClassWay());
            setTeacherAddress(teacher.getSites(), false);
            teacherSchedule.setTeachingDates(CourseManager.getInstance().getTeachingDates());
        }
    }
    
    @Override
    public void onClick(View v) {}
}
