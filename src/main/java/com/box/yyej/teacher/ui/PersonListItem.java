/*
 * Renders one Person as a fixed-height RecyclerView row with name, avatar, subject views, a
 * distance-and-address line, and an arrow. The constructor inflates the layout and wires the
 * views; setValue then binds each item, clearing what a recycled row showed before. A Student gets
 * a Picasso-loaded avatar, subjects from its study notice, its own address and a visible arrow.
 * Every other Person is treated as a Teacher, with a default avatar, its subjects, its first
 * site's address and a hidden arrow.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.base.utils.StringHelper;
import com.box.base.utils.ViewShowUtil;
import com.box.yyej.sqlite.db.Person;
import com.box.yyej.sqlite.db.Student;
import com.box.yyej.sqlite.db.StudyNotice;
import com.box.yyej.sqlite.db.Subject;
import com.box.yyej.sqlite.db.Teacher;
import com.box.yyej.teacher.R;
import com.box.yyej.ui.adapter.RecyclerViewAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ImgViewInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pluck.library.utils.ViewTransformUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

/**
 * 查老师查询列表项
 */
public class PersonListItem extends RelativeLayout implements RecyclerViewAdapter.RecyclerViewControl<Person> {

    @ViewInject(id = R.id.avaterIV, width = 92, height = 92)
    private ImageView avaterIV;
    @ViewInject(id = R.id.itemNameTV)
    private TextView itemNameTV;
    @ImgViewInject(id = R.id.arrorwIV, src = R.drawable.btn_arrow)
    private ImageView arrorwIV;
    @ViewInject(id = R.id.subjectsLL)
    private LinearLayout subjectsLL;

    /**
     * These two views are not annotated, so the constructor looks both up by id after injection.
     */
    private TextView locationTV;
    private ImageView locationIV;
    @ImgViewInject(id = R.id.iv_flag, src = R.drawable.find_icon_superscript, scaleType = ImageView.ScaleType.FIT_XY)
    private ImageView flagIv;

    public Person value;

    public PersonListItem(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_find_student, this);
        // Injection must follow inflation, because the annotated ids live in the inflated layout.
        ViewUtils.inject(this);
        locationIV = (ImageView) findViewById(R.id.iv_location);
        locationIV.setImageBitmap(ViewTransformUtil.getTransformBitmap(getContext(), R.drawable.icon_location_s));
        locationTV = (TextView) findViewById(R.id.tv_location);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's height spec and forces an exact height of
        // ViewTransformUtil.layoutHeigt(context, 150), so every row has the same height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(ViewTransformUtil.layoutHeigt(getContext(), 150), MeasureSpec.EXACTLY));
    }

    @Override
    public void setValue(final Person person) {
        value = person;
        itemNameTV.setText(person.getName());
        // Subject views from a previously bound person are removed before new ones are added.
        subjectsLL.removeAllViews();
        if (person instanceof Student) {
            RequestCreator requestCreator;
            // A non-empty head URL is fetched with the student default shown while loading and on
            // error. A null or empty URL loads that default drawable directly.
            if(!TextUtils.isEmpty(person.getHeadUrl())) {
                 requestCreator = Picasso.with(getContext()).load(person.getHeadUrl())
                    .placeholder(R.drawable.default_avatar_student)
                    .error(R.drawable.default_avatar_student);
            } else {
                 requestCreator = Picasso.with(getContext()).load(R.drawable.default_avatar_student);
            }
           requestCreator.fit().centerCrop().into(avaterIV);

            Student student1 = (Student) person;
            StudyNotice studyNotice = student1.studyNotice;
            // Without a study notice no subject views are added, so the cleared container stays
            // empty.
            if (studyNotice != null) {
                ArrayList<Subject> subjects = studyNotice.getSubjects();
                ViewShowUtil.showMoreSubjectView(subjectsLL, subjects, 2);
            }

            if (student1.address != null) {
                locationTV.setText(String.format(getResources().getString(R.string.text_unit_m_address),
                        StringHelper.subZeroAndDot(student1.getDistance()),
                        student1.address.getAddress()));
            } else {
                // Blanking the text keeps a recycled row from showing the previous person's
                // location.
                locationTV.setText("");
            }
            arrorwIV.setVisibility(View.VISIBLE);
        } else {
            avaterIV.setImageBitmap(ViewTransformUtil.getTransformBitmap(getContext(), R.drawable.default_avatar_student));
            // Every Person that is not a Student must be a Teacher, or this cast throws
            // ClassCastException.
            Teacher teacher = (Teacher) person;
            ArrayList<Subject> subjects = teacher.getSubjects();
            ViewShowUtil.showMoreSubjectView(subjectsLL, subjects, 2);

            // Only the first site's address is shown; a null or empty site list clears the
            // location text.
            if (teacher.getSites() != null && !teacher.getSites().isEmpty()) {
                locationTV.setText(String.format(getResources().getString(R.string.text_unit_m_address),
                        StringHelper.subZeroAndDot(teacher.getDistance()),
                        teacher.getSites().get(0).getAddress()));
            } else {
                locationTV.setText("");
            }
            // INVISIBLE rather than GONE keeps the arrow's space in the layout.
            arrorwIV.setVisibility(View.INVISIBLE);
        }
    }
}
