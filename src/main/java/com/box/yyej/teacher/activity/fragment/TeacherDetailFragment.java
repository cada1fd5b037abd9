/*
 * Fills the base teacher detail views with the teacher passed under the "teacher" argument.
 */
package com.box.yyej.teacher.activity.fragment;

import com.box.yyej.fragment.BaseTeacherDetailFragment;
import com.box.yyej.sqlite.db.Teacher;

public class TeacherDetailFragment extends BaseTeacherDetailFragment {
    
    @Override
    public void initData() {
        
        teacher = (Teacher) getArguments().getParcelable("teacher");
        setData(teacher);
    }
}
