/*
 * Shows one row of the teacher's student list. setValue binds a Student to the name, the avatar
 * and at most two subject labels, and hides the time label. Tapping the row opens that student's
 * study info through IntentControl, using the stored Student.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.base.utils.ViewShowUtil;
import com.box.yyej.sqlite.db.Student;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.utils.IntentControl;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ImgViewInject;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.ViewTransformUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class MyStudentListItem extends RelativeLayout {

    private Context context;
    private Resources r;
    /**
     * Set by setValue and read by the click handler, so the row must be bound before it is tapped.
     */
    public Student value;

    @ImgViewInject(id = R.id.iv_arrow, src = R.drawable.btn_arrow)
    @MarginsInject(right = 22)
    private ImageView arrowIv;
    @MarginsInject(left = 34, right = 34)
    @ViewInject(id = R.id.tv_head_icon, width = 90, height = 90)
    private ImageView headIconTv;
    @MarginsInject(left = 30)
    @ViewInject(id = R.id.tv_time)
    private TextView timeTv;
    @MarginsInject(bottom = 6, top = 16, right = 6)
    @ViewInject(id = R.id.tv_name)
    private TextView nameTv;
    @ViewInject(id = R.id.ll_subjects)
    private LinearLayout subjectsLl;

    public MyStudentListItem(Context context) {
        super(context);
        this.context = context;
        r = context.getResources();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.item_my_student_list, this);
        // Sets rl_teacher_list to full width and a height of 134 through
        // ViewTransformUtil.layoutParams.
        ViewTransformUtil.layoutParams(view.findViewById(R.id.rl_teacher_list), MarginLayoutParams.MATCH_PARENT, 134);
        ViewUtils.inject(view);
        // Fake bold thickens the name through the paint without needing a bold typeface.
        nameTv.getPaint().setFakeBoldText(true);
    }

    public void setValue(Student student) throws Exception {
        this.value = student;
        nameTv.setText(student.getName());
        RequestCreator rc;
        // With a non-empty URL, Picasso shows avatar_default while loading and on error; otherwise
        // avatar_default is loaded directly, so the previous student's avatar is always replaced.
        if (student != null && !TextUtils.isEmpty(student.getHeadUrl())) {
            rc = Picasso.with(getContext())
                    .load(student.getHeadUrl())
                    .placeholder(R.drawable.avatar_default)
                    .error(R.drawable.avatar_default);
        } else {
            rc = Picasso.with(getContext())
                    .load(R.drawable.avatar_default);
        }
        rc.into(headIconTv);
        // Cleared before adding, so recycled rows do not pile up labels; a null studyNotice leaves
        // the subject area empty, and otherwise at most 2 subjects are shown.
        subjectsLl.removeAllViews();
        if (student.studyNotice != null)
            ViewShowUtil.showMoreSubjectView(subjectsLl, student.studyNotice.getSubjects(), 2);
        // INVISIBLE keeps the time label's space in the layout while hiding it.
        timeTv.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.rl_teacher_list)
    protected void onTeacherClick(View v) {
        getContext().startActivity(IntentControl.toStudyInfo(getContext(), value.getID()));
    }

}
