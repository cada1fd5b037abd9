/*
 * A form view for creating or editing one course. The constructor inflates item_add_course, binds
 * child views through annotation injection and registers itself as the save listener of the
 * hosting AddCourseActivity, so it needs that Activity. initDatas sets the defaults: one lesson,
 * free trial on, 30 minutes and lesson type 0. setPublishedCourse copies an existing Course into
 * the widgets. onSaveAddCourseListener reads the widgets back into the shared course field,
 * rebuilding directions, subject, length, remark, duration, lesson type, levels and service types;
 * getCourse returns the result. setDirections supplies the list that the point-student picker
 * indexes during a save.
 */
package com.box.yyej.teacher.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.base.utils.StringHelper;
import com.pluck.library.utils.ViewOperateUtil;
import com.pluck.library.utils.ViewTransformUtil;
import com.box.yyej.data.Course;
import com.box.yyej.data.Direction;
import com.box.yyej.data.LessonType;
import com.box.yyej.data.ServiceType;
import com.box.yyej.sqlite.db.Student;
import com.box.yyej.sqlite.db.Subject;
import com.box.yyej.data.SubjectLevel;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.activity.AddCourseActivity;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.ui.LimitEditTextView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class AddCourseItem extends LinearLayout implements AddCourseActivity.OnSaveAddCourseListener {

    private Resources res;
    /**
     * The Course being edited. A save writes into this instance in place, and setPublishedCourse
     * replaces it with the caller's object, so later saves modify that object.
     */
    private Course course = new Course();
    private ServiceType serviceType = new ServiceType();
    /**
     * Cleared at the start of every save and refilled from the two visit checkboxes. After
     * setPublishedCourse it is the loaded course's own list, so that clear also empties that list
     * before a fresh copy is assigned to the course.
     */
    private List<ServiceType> serviceTypes = new ArrayList<>();
    /**
     * A single instance that addTeachType mutates; each save wraps this same object in a new
     * one-element list.
     */
    private LessonType lessonType = new LessonType();
    private List<LessonType> lessonTypes = new ArrayList<>();
    /**
     * Rebuilt by addLevels on every save and handed to the course as this same list, so the next
     * save clears and refills what the course holds.
     */
    private List<SubjectLevel> subjectLevels = new ArrayList<>();
    public static final byte TEACH_SUBJECT = 0;
    public static final byte COURSE_LENGTH = 1;
    private Subject subject;
    private boolean isModify;

    private List<Subject> subjects;

    /**
     * Maps a level code (-1 sparring, 0 low, 1 middle, 2 high) to the SelectLevelItem that was
     * checked at the last save; addLevels rebuilds it together with subjectLevels.
     */
    public SparseArray<SelectLevelItem> levelArray = new SparseArray<>();

    @ViewInject(height = 112, id = R.id.rg_set_time)
    @PaddingInject(left = 34, right = 35)
    private RadioGroup rg_set_time;

    /***
     * 30分钟RadioButton
     * */
    @ViewInject(id = R.id.rb_30_miu)
    private RadioButton _30MinRb;

    /***
     * 45分钟RadioButton
     * */
    @ViewInject(id = R.id.rb_45_miu)
    private RadioButton _45MinRb;

    /***
     * 60分钟RadioButton
     * */
    @ViewInject(id = R.id.rb_60_miu)
    private RadioButton _60MinRb;

    /***
     * 课程科目
     * */
    @ViewInject(id = R.id.item_subject)
    private CourseDescription subjectItem;

    /***
     * 课程长度
     * */
    @ViewInject(id = R.id.item_course_length)
    public CourseDescription courseLengthItem;

    /***
     * 是否免费试听
     * */
    @ViewInject(id = R.id.item_free_try)
    private CourseDescription freeTryItem;

    /***
     * 考点学生
     * */
    @ViewInject(id = R.id.item_point_student)
    private CourseDescription pointStudentItem;

    @MarginsInject(top = 20)
    @ViewInject(height = 1, id = R.id.line10)
    private View line10;

    /***
     * 1对1
     * */
    @MarginsInject(right = 50)
    @ViewInject(id = R.id.rb_one_to_one)
    private RadioButton rb_one_to_one;

    /***
     * 1对2
     * */
    @ViewInject(id = R.id.rb_one_to_two)
    private RadioButton rb_one_to_two;

    @MarginsInject(right = 54, top = 20)
    @ViewInject(id = R.id.rg_teach_method)
    private RadioGroup rg_teach_method;

    /***
     * 专为此次实例填写
     * */
    @MarginsInject(right = 30)
    @ViewInject(id = R.id.et_for_instance)
    private LimitEditTextView instanceEt;

    /****
     * 备注
     */
    @PaddingInject(top = 20, bottom = 20)
    @ViewInject(id = R.id.ll_remark)
    private LinearLayout remarkLl;

    /***
     * 讲师上门时须知内容
     */
    @MarginsInject(left = 34, bottom = 20, right = 75)
    @ViewInject(id = R.id.txt_tea_remark)
    private TextView txt_tea_remark;

    /**
     * 报名匹配易统一价格项：多选
     */
    @MarginsInject(left = 34, top = 23)
    @ViewInject(id = R.id.txt_teach_type)
    private TextView txt_tea_type;

    /**
     * 家长上门规则
     * */
    @MarginsInject(left = 34, top = 25)
    @ViewInject(id = R.id.txt_teach_type)
    private TextView txt_teach_method;

    /***
     * 家长上门
     */
    @PaddingInject(left = 34, right = 34)
    @ViewInject(height = 112, id = R.id.ll_select_visit)
    private LinearLayout ll_select_visit;

    @ViewInject(id = R.id.cb_student_visit)
    private CheckBox studentVisitCb;

    /* 讲师上门收费价格 */
    @PaddingInject(left = 10, right = 10)
    @ViewInject(id = R.id.et_visit_price, height = 56, width = 202)
    public EditText visitPriceEt;

    /***
     * 讲师上门收费
     */
    @PaddingInject(left = 34, right = 34)
    @ViewInject(height = 113, id = R.id.rl_tea_visit_charge)
    private RelativeLayout visitChargeRl;

    /***
     * 讲师上门开关
     */
    @OnClick(R.id.cb_teacher_visit)
    protected void onTeaVisitClick(View view) {
        // Shows the teacher-visit charge row only while the teacher-visit box is checked;
        // setPublishedCourse sets the same visibility when it loads a course.
        if (teacherVistCb.isChecked()) {
            visitChargeRl.setVisibility(View.VISIBLE);
        } else {
            visitChargeRl.setVisibility(View.GONE);
        }
    }

    @ViewInject(id = R.id.cb_teacher_visit)
    private CheckBox teacherVistCb;

    /* 可教授科目-最大值 低级 */
    @ViewInject(id = R.id.lowLevelItem)
    private SelectLevelItem lowLevelItem;

    /* 可教授科目-中级 */
    @ViewInject(id = R.id.middleLevelItem)
    private SelectLevelItem middleLevelItem;

    /* 可教授科目-高级 */
    @ViewInject(id = R.id.heightLevelItem)
    private SelectLevelItem heightLevelitem;

    /* 可教授科目-陪练 */
    @ViewInject(id = R.id.sparringLevelItem)
    private SelectLevelItem sparringLevelItem;

    private List<Direction> directions;

    @MarginsInject(left = 34)
    @ViewInject(id = R.id.txt_set_time)
    private TextView txt_set_time;

    @ViewInject(height = 70, id = R.id.rl_set_time)
    private RelativeLayout rl_set_time;

    @MarginsInject(left = 34)
    @ViewInject(id = R.id.txt_set_teach_method)
    private TextView txt_set_teach_method;

    @ViewInject(height = 70, id = R.id.rl_set_teach_method)
    private RelativeLayout rl_teach_method;

    @ViewInject(id = R.id.txt_muti_choice)
    private TextView txt_muti_choice;

    @ViewInject(id = R.id.rl_teach_type)
    private RelativeLayout rl_teach_type;

    @PaddingInject(left = 34)
    @ViewInject(id = R.id.ll_set_charge, height = 70)
    private LinearLayout ll_set_charge;

    /**
     * The context is cast to AddCourseActivity, so any other Activity throws ClassCastException.
     * Inflation and injection must run before any injected field is used, which is why initDatas
     * is called last.
     */
    public AddCourseItem(Activity context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.item_add_course, this);
        ViewUtils.inject(this);
        res = context.getResources();
        ((AddCourseActivity) context).setOnSaveCourseLinstener(this);
        // Configures the visit price field through the library helper, passing the values 1 and 3
        // and two toast texts; the first text is formatted with the value 1.
        ViewOperateUtil.setPricePoint(getContext(), visitPriceEt, 1, 3,
                String.format(
                        context.getResources().getString(
                                R.string.toast_et_price_filter), 1), context
                        .getResources().getString(
                                R.string.toast_et_price_filter_big));

        // Caps the instance-remark editor through its own setMaxNumber with the value 20.
        instanceEt.setMaxNumber(20);
        initDatas();
    }

    /**
     * Gives the five radio buttons the single-choice images and the two checkboxes the
     * multi-choice images. It then loads the logged-in user's subjects and sets the course
     * defaults that a save keeps when no radio button is checked.
     */
    private void initDatas() {

        _30MinRb.setButtonDrawable(ViewTransformUtil.getStateImg(getContext(),
                R.drawable.checkbox_dan, R.drawable.checkbox_dan_selected,
                R.drawable.checkbox_dan_selected));
        _45MinRb.setButtonDrawable(ViewTransformUtil.getStateImg(getContext(),
                R.drawable.checkbox_dan, R.drawable.checkbox_dan_selected,
                R.drawable.checkbox_dan_selected));
        _60MinRb.setButtonDrawable(ViewTransformUtil.getStateImg(getContext(),
                R.drawable.checkbox_dan, R.drawable.checkbox_dan_selected,
                R.drawable.checkbox_dan_selected));
        rb_one_to_one.setButtonDrawable(ViewTransformUtil.getStateImg(
                getContext(), R.drawable.checkbox_dan,
                R.drawable.checkbox_dan_selected,
                R.drawable.checkbox_dan_selected));
        rb_one_to_two.setButtonDrawable(ViewTransformUtil.getStateImg(
                getContext(), R.drawable.checkbox_dan,
                R.drawable.checkbox_dan_selected,
                R.drawable.checkbox_dan_selected));
        studentVisitCb.setButtonDrawable(ViewTransformUtil.getStateImg(
                getContext(), R.drawable.checkbox_duo,
                R.drawable.checkbox_duo_selected,
                R.drawable.checkbox_duo_selected));
        teacherVistCb.setButtonDrawable(ViewTransformUtil.getStateImg(
                getContext(), R.drawable.checkbox_duo,
                R.drawable.checkbox_duo_selected,
                R.drawable.checkbox_duo_selected));

        // The user's subject list; a save matches the subject row's text against these names to
        // choose the Subject object stored on the course.
        subjects = UserManager.getInstance().getUser().getSubjects();
        // The third argument is the lesson count minus one, as setCourseLength and
        // setPublishedCourse pass it, so 0 matches the default count of 1 set below.
        courseLengthItem.getAddLength().setValue(1, 50, 0);

        this.course.setLessonCount(1);
        this.course.setHavingForetaste(true);
        this.course.setLessonDuration(30);

        // Code 0 is the same value addTeachType assigns for one-to-one.
        lessonType.setType((byte) 0);
        lessonTypes.add(lessonType);
    }

    /**
     * Shows the subject name and stores the subject on the course; a later save may swap it for
     * the user subject whose name matches the displayed text.
     */
    public void setSubject(Subject subject) {
        this.subject = subject;
        this.subjectItem.setContentTv(this.subject.getName());
        this.course.setSubject(subject);
    }

    /**
     * Expects a decimal string: "5" sets the picker position to 4 and the lesson count to 5.
     * Non-numeric text throws NumberFormatException from Integer.parseInt.
     */
    public void setCourseLength(String courseLength) {
        this.courseLengthItem.getAddLength().setValue(1, 50,
                Integer.parseInt(courseLength) - 1);
        this.course.setLessonCount(Integer.parseInt(courseLength));
    }

    /**
     * Called by AddCourseActivity on save. It rebuilds every course field from the current widget
     * state and leaves the result in the course field for getCourse.
     */
    @Override
    public void onSaveAddCourseListener() {

        // 添加到course 的servicetypes
        serviceTypes.clear();

        // The free-trial flag always follows the switch, overwriting the default or loaded value.
        if (freeTryItem.getTb_switch().isChecked()) {
            course.setHavingForetaste(true);
        } else {
            course.setHavingForetaste(false);
        }
        // Exactly one Direction is always stored. When no directions were supplied it is an empty
        // Direction, and the students branch below is then skipped unless that Direction has
        // students.
        List<Direction> directionList = new ArrayList<>();
        Direction direction = new Direction();

        // The picker's left position picks the direction, which is copied through the Direction
        // constructor before its student list is narrowed.
        if (directions != null && !directions.isEmpty()) {
            direction = new Direction(directions
                    .get(pointStudentItem.pointStudentTv.getPositionLeft()));
        }
        // The right position keeps a single student. For example, left 1 and right 0 store the
        // second direction holding only its own first student.
        if (direction.getStudents() != null && !direction.getStudents().isEmpty()) {
            Student student = new Student();
            List<Student> students = new ArrayList<>();
            student = direction.getStudents().get(
                    pointStudentItem.pointStudentTv.getPositionRight());
            students.add(student);
            direction.setStudents(students);
        }
        directionList.add(direction);
        course.setDirections(directionList);

        // Matches by name against the user's subjects. With no match the course keeps its earlier
        // subject; with several matches the last one wins.
        if (subjectItem.getDescribeTv().getText().toString() != null && subjects != null
                && !subjects.isEmpty()) {
            for (Subject s : subjects) {
                if (s.getName().equals(subjectItem.getDescribeTv().getText().toString()))
                    this.course.setSubject(s);
            }
        }

        // The lesson count is always read back from the picker, overriding setCourseLength.
        this.course.setLessonCount(this.courseLengthItem.getAddLength().getNum());
        // The remark is written only when non-empty, so clearing the field leaves any earlier
        // remark on the course.
        if (!TextUtils.isEmpty(this.instanceEt.editText.getText().toString())) {
            this.course.setRemark(this.instanceEt.editText.getText().toString());
        }
        addTimeDuration();
        addTeachType();
        addLevels();
        // Student visit becomes service type 0 with no price set.
        if (studentVisitCb.isChecked()) {
            ServiceType ServiceType = new ServiceType();
            ServiceType.setType((byte) 0);
            serviceTypes.add(ServiceType);
        }
        // Teacher visit becomes service type 1; an empty price field gives 0, otherwise the text
        // is parsed as a float.
        if (teacherVistCb.isChecked()) {
            ServiceType ServiceType = new ServiceType();
            ServiceType.setType((byte) 1);
            if (!TextUtils.isEmpty(visitPriceEt.getText())) {
                ServiceType.setPrice(Float.parseFloat(visitPriceEt.getText().toString()));
            } else {
                ServiceType.setPrice(0);
            }

            serviceTypes.add(ServiceType);
        }
        // New lists are built here because serviceTypes is cleared at the start of the next save;
        // without the copy, the course's service list would be emptied then.
        List<LessonType> lessonTypesClone = new ArrayList<>();
        lessonTypesClone.add(lessonType);
        List<ServiceType> serviceTypesClone = new ArrayList<>();
        serviceTypesClone.addAll(serviceTypes);
        // The casts succeed because both lists were just created as ArrayList.
        course.setLessonTypes((ArrayList<LessonType>) lessonTypesClone);
        course.setServiceTypes((ArrayList<ServiceType>) serviceTypesClone);

        this.setCourse(course);

    }

    /**
     * With no radio button checked (id -1), lessonType keeps its previous code and name. Otherwise
     * the name is the checked button's text.
     */
    private void addTeachType() {
        int typeId = rg_teach_method.getCheckedRadioButtonId();
        switch (typeId) {
            case R.id.rb_one_to_one:
                lessonType.setType((byte) 0);
                lessonType.setName(rb_one_to_one.getText().toString());
                break;

            case R.id.rb_one_to_two:
                lessonType.setType((byte) 1);
                lessonType.setName(rb_one_to_two.getText().toString());
                break;

            default:
                break;
        }
    }

    /**
     * Only the three known ids map to minutes. With nothing checked, the duration stays at its
     * earlier value, 30 by default.
     */
    private void addTimeDuration() {
        int setTimeId = this.rg_set_time.getCheckedRadioButtonId();
        switch (setTimeId) {
            case R.id.rb_30_miu:
                course.setLessonDuration(30);
                break;

            case R.id.rb_45_miu:
                course.setLessonDuration(45);
                break;

            case R.id.rb_60_miu:
                course.setLessonDuration(60);
                break;

            default:
                break;
        }
    }

    /**
     * Each checked level row adds one SubjectLevel with code low 0, middle 1, high 2 or sparring
     * -1. The row's price is parsed only when its field is non-empty; otherwise the price stays at
     * whatever SubjectLevel holds by default.
     */
    private void addLevels() {
        this.levelArray.clear();
        this.subjectLevels.clear();
        SubjectLevel subjectLevel;
        if (lowLevelItem.getLevelRb().isChecked()) {
            subjectLevel = new SubjectLevel();
            subjectLevel.setLevel((byte) 0);
            if (!TextUtils.isEmpty(lowLevelItem.getPriceEt().getText().toString()))
                subjectLevel.setPrice(Float.parseFloat(lowLevelItem.getPriceEt().getText()
                        .toString()));
            subjectLevels.add(subjectLevel);
            levelArray.put(0, lowLevelItem);
        }
        if (middleLevelItem.getLevelRb().isChecked()) {
            subjectLevel = new SubjectLevel();
            subjectLevel.setLevel((byte) 1);
            if (!TextUtils.isEmpty(middleLevelItem.getPriceEt().getText().toString()))
                subjectLevel.setPrice(Float.parseFloat(middleLevelItem.getPriceEt().getText()
                        .toString()));
            subjectLevels.add(subjectLevel);
            levelArray.put(1, middleLevelItem);
        }
        if (heightLevelitem.getLevelRb().isChecked()) {
            subjectLevel = new SubjectLevel();
            subjectLevel.setLevel((byte) 2);
            if (!TextUtils.isEmpty(heightLevelitem.getPriceEt().getText().toString()))
                subjectLevel.setPrice(Float.parseFloat(heightLevelitem.getPriceEt().getText()
                        .toString()));
            subjectLevels.add(subjectLevel);
            levelArray.put(2, heightLevelitem);
        }
        if (sparringLevelItem.getLevelRb().isChecked()) {
            subjectLevel = new SubjectLevel();
            subjectLevel.setLevel((byte) -1);
            if (!TextUtils.isEmpty(sparringLevelItem.getPriceEt().getText().toString()))
                subjectLevel.setPrice(Float.parseFloat(sparringLevelItem.getPriceEt().getText()
                        .toString()));
            subjectLevels.add(subjectLevel);
            levelArray.put(-1, sparringLevelItem);
        }
        course.setSubjectLevels((ArrayList<SubjectLevel>) subjectLevels);
    }

    /**
     * Needs a non-null subject and a non-empty lesson-type list on the course, because
     * getSubject().getName() and getLessonTypes().get(0) are called unguarded. It only checks
     * boxes and level rows and never unchecks them.
     */
    public void setPublishedCourse(Course course) {
        this.subjectItem.setContentTv(course.getSubject().getName());
        // Picker position is the count minus one, mirroring setCourseLength.
        this.courseLengthItem.getAddLength().setValue(1, 50, course.getLessonCount() - 1);
        if (course.hasForetaste()) {
            this.freeTryItem.getTb_switch().setChecked(true);
        } else {
            this.freeTryItem.getTb_switch().setChecked(false);
        }
        this.setTimeDuration(course.getLessonDuration());
        // Hidden first, then shown again only if a type-1 service is found below.
        visitChargeRl.setVisibility(View.GONE);
        if (course.getServiceTypes() != null && !course.getServiceTypes().isEmpty()) {
            for (ServiceType serviceType1 : course.getServiceTypes()) {
                if (serviceType1.getType() == 1) {
                    // The stored price is formatted through StringHelper.subZeroAndDot before
                    // being shown.
                    visitPriceEt.setText(StringHelper.subZeroAndDot(serviceType1.getPrice()));
                    teacherVistCb.setChecked(true);
                    visitChargeRl.setVisibility(View.VISIBLE);
                }
                if (serviceType1.getType() == 0)
                    studentVisitCb.setChecked(true);
            }
        }
        if (course.getSubjectLevels() != null && !course.getSubjectLevels().isEmpty()) {
            List<SubjectLevel> subjectLevels = course.getSubjectLevels();
            setSubjectLevels(subjectLevels);
        }
        if (course.getLessonTypes() != null && !course.getLessonTypes().isEmpty()) {
            LessonType lessonType = course.getLessonTypes().get(0);
            // Any lesson-type code other than 0 selects one-to-two.
            if (lessonType.getType() == 0) {
                rg_teach_method.check(R.id.rb_one_to_one);
            } else {
                rg_teach_method.check(R.id.rb_one_to_two);
            }
        }

        if (course.getRemark() != null)
            instanceEt.editText.setText(course.getRemark());

        if (course.getDirections() != null && !course.getDirections().isEmpty()
                && course.getDirections().get(0) != null) {
            setDirecetion(course.getDirections().get(0));
        }

        // Adopts the loaded course's own service list, or a new empty list when it has none.
        this.serviceTypes = course.getServiceTypes() != null ? course.getServiceTypes()
                : new ArrayList<ServiceType>();
        // This same LessonType object is mutated by addTeachType on the next save.
        this.lessonType = course.getLessonTypes().get(0);

        this.course = course;
    }

    public void setCourse(Course course) {
        this.course = course;
    }

    private void setDirecetion(Direction direction) {
        this.pointStudentItem.setDirection(direction);
    }

    /**
     * Only 30, 45 and 60 have buttons; any other duration leaves the radio group as it was.
     */
    private void setTimeDuration(int courseDuration) {
        switch (courseDuration) {
            case 30:
                rg_set_time.check(R.id.rb_30_miu);
                break;
            case 45:
                rg_set_time.check(R.id.rb_45_miu);
                break;
            case 60:
                rg_set_time.check(R.id.rb_60_miu);
                break;
            default:
                break;
        }
    }

    /**
     * Uses the same level codes that addLevels writes. A price of any code is shown through
     * StringHelper.subZeroAndDot, and unknown codes are ignored.
     */
    private void setSubjectLevels(List<SubjectLevel> subjectLevels) {
        for (int i = 0; i < subjectLevels.size(); i++) {
            SubjectLevel level = subjectLevels.get(i);
            switch (level.getLevel()) {
                case -1:
                    this.sparringLevelItem.levelRb.setChecked(true);
                    sparringLevelItem.setSelected(true);
                    this.sparringLevelItem.getPriceEt().setText(
                            StringHelper.subZeroAndDot(level.getPrice()));
                    break;
                case 0:
                    lowLevelItem.levelRb.setChecked(true);
                    lowLevelItem.setSelected(true);
                    this.lowLevelItem.getPriceEt().setText(
                            StringHelper.subZeroAndDot(level.getPrice()));
                    break;
                case 1:
                    middleLevelItem.levelRb.setChecked(true);
                    middleLevelItem.setSelected(true);
                    this.middleLevelItem.getPriceEt().setText(
                            StringHelper.subZeroAndDot(level.getPrice()));
                    break;
                case 2:
                    heightLevelitem.levelRb.setChecked(true);
                    heightLevelitem.setSelected(true);
                    this.heightLevelitem.getPriceEt().setText(
                            StringHelper.subZeroAndDot(level.getPrice()));
                    break;

                default:
                    break;
            }
        }
    }

    public boolean isModify() {
        return isModify;
    }

    public void setModify(boolean isModify) {
        this.isModify = isModify;
        // The flag is also passed to the subject row through its setModify.
        this.subjectItem.setModify(isModify);
    }

    public Course getCourse() {
        return this.course;
    }

    /**
     * The point-student row is visible only for a non-empty list. A save indexes this list and
     * each direction's students with the row's picker positions.
     */
    public void setDirections(List<Direction> directions) {
        this.directions = directions;
        if (this.directions != null && !this.directions.isEmpty()) {
            pointStudentItem.setVisibility(View.VISIBLE);
        } else
            pointStudentItem.setVisibility(View.GONE);
        pointStudentItem.setDirections(directions);
    }
}
