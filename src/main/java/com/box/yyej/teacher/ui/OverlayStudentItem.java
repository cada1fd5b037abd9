/*
 * Shows one student as a map pop-up. The constructor inflates the layout, binds the annotated
 * child views, and fixes the height and background. setStudent then fills the avatar, name,
 * subjects, level and remark from the Student and its study notice. The view can be refilled by
 * calling setStudent again, but only the subject row is cleared each time.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.base.utils.StringHelper;
import com.box.base.utils.ViewShowUtil;
import com.box.yyej.sqlite.db.Student;
import com.box.yyej.sqlite.db.StudyNotice;
import com.box.yyej.sqlite.db.Subject;
import com.box.yyej.teacher.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ImgViewInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pluck.library.utils.ViewTransformUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

/**
 * 地图上的学生自定义层
 */
public class OverlayStudentItem extends RelativeLayout {
    @ViewInject(id = R.id.ll_subjects)
    private LinearLayout subjectsLl;

    @ImgViewInject(id = R.id.avatarIV, src = R.drawable.avatar_default, width = 82, height = 82)
    private ImageView avatarIV;

    @ViewInject(id = R.id.levelTV)
    private TextView levelTV;

    @ViewInject(id = R.id.nameTV)
    private TextView nameTV;

    @ViewInject(id = R.id.tv_distance, width = 400)
    private TextView distanceTV;

    /**
     * Last student passed to setStudent; it stays as it was when null is passed.
     */
    public Student student;

    public OverlayStudentItem(Context context) {
        super(context, null);
        LayoutInflater.from(context).inflate(
                R.layout.item_student_overlay, this);
        // Injection must follow inflation, since the annotated fields are looked up among the
        // children just inflated.
        ViewUtils.inject(this);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                ViewTransformUtil.layoutHeigt(context, 168));
        setLayoutParams(params);
        setBackgroundResource(R.drawable.find_pop_bg);
    }

    public void setStudent(Student student) {
        if (student != null) {
            this.student = student;
            RequestCreator creator;
            // Without a head URL the default avatar is loaded directly, so Picasso still replaces
            // any image left from an earlier student.
            if (student != null && !TextUtils.isEmpty(student.getHeadUrl())) {
                creator = Picasso.with(getContext())
                .load(student.getHeadUrl())
                .placeholder(R.drawable.avatar_default)
                .error(R.drawable.avatar_default);
            } else {
                creator = Picasso.with(getContext()).load(R.drawable.avatar_default);
            }
            creator.into(avatarIV);
            nameTV.setText(student.getName());
            StudyNotice studyNotice = student.studyNotice;
            // Cleared before refilling so subjects of a previously shown student do not pile up.
            // With no study notice the row stays empty, while the level and remark text keep their
            // earlier values.
            subjectsLl.removeAllViews();
            if (studyNotice != null) {
                ArrayList<Subject> subjects = studyNotice.getSubjects();
                ViewShowUtil.showMoreSubjectView(subjectsLl, subjects, 2);
                
                // Levels -2 and -1 map to array entries 0 and 1 (level + 2); every other level,
                // such as 0 or -3, falls back to entry 2.
                if (studyNotice.getSubjectLevel()>-3 && studyNotice.getSubjectLevel() < 0) {
                    levelTV.setText(getResources().getStringArray(R.array.teacherType)[studyNotice.getSubjectLevel() + 2]);
                } else {
                    levelTV.setText(getResources().getStringArray(R.array.teacherType)[2]);
                }
                String remark = studyNotice.getRemark();
                if (TextUtils.isEmpty(remark)) {
                    remark = getResources().getString(
                            R.string.text_not_set_content);
                }
                distanceTV.setText(StringHelper.formatStyle(
                        Color.parseColor("#000000"),
                        getResources().getString(R.string.text_need), remark));
            }
        }
    }
}
