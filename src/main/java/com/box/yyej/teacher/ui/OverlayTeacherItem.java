/*
 * Shows one teacher as a fixed-size map pop-up. The constructor inflates the layout, sizes the
 * view and then binds the annotated children. setTeacher fills the name, lesson badges, subject
 * summary, teaching age and certificate icons, and getSubjectString condenses the subject list to
 * at most two names for the category line. setTeacher must run after construction, since it writes
 * to the injected views.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.base.utils.StringHelper;
import com.box.yyej.sqlite.db.Subject;
import com.box.yyej.sqlite.db.Teacher;
import com.box.yyej.teacher.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ImgViewInject;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pluck.library.utils.ViewTransformUtil;

import java.util.ArrayList;

/**
 * 地图上的自定义层
 */
public class OverlayTeacherItem extends RelativeLayout {
    /**
     * The margin and padding annotations on these fields are applied by ViewUtils.inject in the
     * constructor, alongside the view lookup.
     */
    @MarginsInject(left = 20)
    @ViewInject(id = R.id.topLL)
    private LinearLayout topLL;

    @MarginsInject(left = 20)
    @ViewInject(id = R.id.bottomLL)
    private LinearLayout bottomLL;

    @MarginsInject(top = 20)
    @ImgViewInject(id = R.id.avatarIV, src = R.drawable.avatar_default, width = 80, height = 80)
    private ImageView avatarIV;

    @ViewInject(id = R.id.nameTV)
    private TextView nameTV;

    @MarginsInject(left = 10)
    @PaddingInject(left = 16, top = 4, right = 16, bottom = 4)
    @ViewInject(id = R.id.sparringTV)
    private TextView sparringTV;

    @MarginsInject(left = 10)
    @PaddingInject(left = 16, top = 4, right = 16, bottom = 4)
    @ViewInject(id = R.id.auditionTV)
    private TextView auditionTV;

    @MarginsInject(left = 20, top = 4)
    @ViewInject(id = R.id.categoryTV)
    private TextView categoryTV;

    @MarginsInject(top = 4)
    @ViewInject(id = R.id.seniorityTV)
    private TextView seniorityTV;

    @MarginsInject(left = 68)
    @ViewInject(id = R.id.overlayDisTV)
    private TextView overlayDisTV;

    @MarginsInject(left = 6)
    @ImgViewInject(id = R.id.IDAuthIV, src = R.drawable.icon_rz1, width = 30, height = 30)
    private ImageView IDAuthIV;

    @MarginsInject(left = 6)
    @ImgViewInject(id = R.id.teacherAuthIV, src = R.drawable.icon_rz2, width = 30, height = 30)
    private ImageView teacherAuthIV;

    @MarginsInject(left = 6)
    @ImgViewInject(id = R.id.educationAuthIV, src = R.drawable.icon_rz3, width = 30, height = 30)
    private ImageView educationAuthIV;

    @MarginsInject(left = 6)
    @ImgViewInject(id = R.id.positionAuthIV, src = R.drawable.icon_rz4, width = 30, height = 30)
    private ImageView positionAuthIV;

    @MarginsInject(left = 6)
    @ImgViewInject(id = R.id.rewardAuthIV, src = R.drawable.icon_rz5, width = 30, height = 30)
    private ImageView rewardAuthIV;

    /**
     * Last teacher passed to setTeacher; it is null until then and unchanged when null is passed.
     */
    private Teacher teacher;

    public Teacher getTeacher() {
        return teacher;
    }

    public void setTeacher(Teacher teacher) {
        if (teacher != null) {
            this.teacher = teacher;
            // The avatar is always the launcher logo bitmap, whatever the teacher.
            avatarIV.setImageBitmap(ViewTransformUtil.getTransformBitmap(
                    getContext(), R.drawable.launcher_logo));
            nameTV.setText(teacher.getName());
            sparringTV.setVisibility(teacher.hasTraining() ? View.VISIBLE
                    : View.GONE);
            auditionTV.setVisibility(teacher.hasForetaste() ? View.VISIBLE
                    : View.GONE);

            categoryTV.setText(StringHelper.formatStyle(
                    Color.BLACK,
                    getResources().getString(R.string.text_style_subject_data),
                    getSubjectString(teacher.getSubjects())));
            seniorityTV.setText(StringHelper.formatStyle(
                    Color.BLACK,
                    getResources().getString(R.string.text_style_seniority),
                    teacher.getTeachingAge()));
            // Certificate icons are only switched to visible here, never hidden, so an icon keeps
            // its prior state when its condition fails, including when the view is refilled for
            // another teacher.
            if (teacher.getIDStatus() == 2) {
                IDAuthIV.setVisibility(View.VISIBLE);
            }
            // Each certificate list counts as present when it holds at least one entry.
            if (teacher.getTCs().size() > 0) {
                teacherAuthIV.setVisibility(View.VISIBLE);
            }
            if (teacher.getECs().size() > 0) {
                educationAuthIV.setVisibility(View.VISIBLE);
            }
            if (teacher.getACs().size() > 0) {
                rewardAuthIV.setVisibility(View.VISIBLE);
            }
            if (teacher.getPCs().size() > 0) {
                positionAuthIV.setVisibility(View.VISIBLE);
            }
        } else {
            // A null teacher only logs; no view is changed.
            LogUtils.i(getResources().getString(R.string.null_object));
        }
    }

    /**
     * Joins the first two subject names with "、" and appends the more text when there are over
     * two. [A] gives "A" and [A, B] gives "A、B". [A, B, C] gives "A、B、" followed by the more text,
     * because the separator is added whenever another subject follows.
     */
    private String getSubjectString(ArrayList<Subject> subjects) {
        StringBuffer buffer = new StringBuffer();
        int size = subjects.size();
        for (int i = 0; i < 2; i++) {
            if (i < size) {
                buffer.append(subjects.get(i).getName());
                if (size - 1 > i) {
                    buffer.append("、");
                }
            }
        }
        if (size > 2) {
            buffer.append(getResources().getString(R.string.text_more));
        }
        // An empty list yields an empty string.
        return buffer.toString();
    }

    public OverlayTeacherItem(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(
                R.layout.item_teacher_overlay, this);

        // Width and height are both fixed, computed by ViewTransformUtil from 420 and 166.
        LayoutParams params = new LayoutParams(
                ViewTransformUtil.layoutWidth(context, 420),
                ViewTransformUtil.layoutHeigt(context, 166));
        setLayoutParams(params);
        setBackgroundResource(R.drawable.find_pop_bg);
        // Injection comes last, after inflation has created the children it looks up.
        ViewUtils.inject(this);
    }

}
