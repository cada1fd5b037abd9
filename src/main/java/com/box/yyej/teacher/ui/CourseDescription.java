/*
 * Builds one labelled row of a course form from a layout and reads styleable attributes to decide
 * which of its controls are shown: a wheel text picker, a two-column cascade picker, a toggle, a
 * plus/minus length control and an arrow. The cascade picker lists directions in its left column
 * and the students of the chosen direction in its right column. setDirections fills both columns
 * and preselects them from the Direction given earlier to setDirection, so setDirection must be
 * called first for that preselection. After that, onCascade rebuilds the right column whenever the
 * left column changes.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.box.yyej.data.Direction;
import com.box.yyej.sqlite.db.Student;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.ui.AddAndSubView;
import com.box.yyej.ui.WheelCascadeTextView;
import com.box.yyej.ui.WheelTextView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ImgViewInject;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CourseDescription extends RelativeLayout implements WheelCascadeTextView.OnCascadeListener{

    @MarginsInject(right = 30)
    @ImgViewInject(width = 50, height =  50, id = R.id.iv_arrow, src = R.drawable.btn_arrow)
    private ImageView arrowIv;

    @MarginsInject(left = 34)
    @ViewInject(id = R.id.txt_description)
    private TextView describeTxt;

    @PaddingInject(right = 120)
    @ViewInject(id = R.id.tv_description)
    private WheelTextView describeTv;

    @PaddingInject(right = 120)
    @ViewInject(id = R.id.tv_point_student)
    public WheelCascadeTextView pointStudentTv;

    @MarginsInject(right = 30)
    @ViewInject(width = 120, height = 72, id = R.id.tb_switch)
    private ToggleButton tb_switch;

    @MarginsInject(right = 30)
    @ViewInject(width = 400, height = 90, id = R.id.add_length)
    private AddAndSubView addLength;

    /**
     * Holds the text last passed to setContentTv; nothing else here writes it.
     */
    private String contentTv;

    private String describeContent;

    private boolean isModify;

    private int spinnerVisibility;

    private int setLessonLength;

    /**
     * Shares its order with arrayLeft, because the list is sorted in place before that array is
     * built; onCascade relies on this to map a left-column position to a direction.
     */
    private List<Direction> directions;

    private String[] arrayLeft;

    private String[] arrayRight;

    /**
     * Starting selections for the cascade picker; setDirections changes them only when a direction
     * matches, so otherwise they keep their earlier values.
     */
    private int leftPosition = 0;

    private int rightPositaion = 0;

    /**
     * Set by setDirection; setDirections reads it to choose the starting left and right positions.
     */
    private Direction direction;

    public CourseDescription(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_course_descirption, this);
        // Injection has to come after inflation so that the annotated views exist; the loop below
        // uses them.
        ViewUtils.inject(this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CourseDescribe);
        int count = ta.length();
        // Walks only the attributes actually set in XML; getIndex gives each one's position within
        // the CourseDescribe styleable array.
        for (int i = 0; i < count; i++) {
            if(0 == ta.getIndex(i)){

                describeContent = ta.getString(0);
                describeTxt.setText(describeContent);

            }else if(1 == ta.getIndex(i)){

                spinnerVisibility = ta.getInteger(1,ToggleButton.GONE);
                tb_switch.setVisibility(spinnerVisibility);

            }else if(2 == ta.getIndex(i)){

                setLessonLength = ta.getInteger(2,AddAndSubView.GONE);
                addLength.setVisibility(setLessonLength);
            } else if(5 == ta.getIndex(i)){
                // The wheel picker and arrow are changed only when this attribute is 0, which
                // equals View.VISIBLE; any other value leaves them as the layout has them.
                if(ta.getInt(5,-1) == 0) {
                    describeTv.setVisibility(ta.getInt(5, GONE));
                    arrowIv.setVisibility(ta.getInt(5, GONE));
                    if(UserManager.getInstance().getUser() != null) {
                    }
                }
            }else if(6 == ta.getIndex(i)){
                pointStudentTv.setVisibility(ta.getInt(6,GONE));
                arrowIv.setVisibility(ta.getInt(6,GONE));
            }
        }
        if(ta != null){
            ta.recycle();
        }
    }

    public void hideArrow(){
        arrowIv.setVisibility(GONE);
    }

    public void setClickAble(boolean flag){
        describeTv.setClickable(flag);
    }

    /**
     * Starts the wheel at the first item and shows five rows, the same as the two-argument
     * overload with position 0.
     */
    public void setArray(String[] array){
        describeTv.setArray(array,0);
        describeTv.setVisibleItems(5);
    }

    public void setArray(String[] array,int position){
        describeTv.setArray(array,position);
        describeTv.setVisibleItems(5);
    }

    public int getPosition(){
        return  describeTv.getPosition();
    }

    public String getContentTv() {
        return contentTv;
    }

    public void setContentTv(String contentTv) {
        this.contentTv = contentTv;
        describeTv.setText(contentTv);
    }

    public ToggleButton getTb_switch() {
        return tb_switch;
    }

    public void setTb_switch(ToggleButton tb_switch) {
        this.tb_switch = tb_switch;
    }

    public AddAndSubView getAddLength() {
        return addLength;
    }

    public void setAddLength(AddAndSubView addLength) {
        this.addLength = addLength;
    }

    public WheelTextView getDescribeTv() {
        return describeTv;
    }

    public void setDescribeTv(WheelTextView describeTv) {
        this.describeTv = describeTv;
    }

    public boolean isModify() {
        return isModify;
    }

    public void setModify(boolean isModify) {
        this.isModify = isModify;
    }


    /**
     * Registers this view as the cascade listener, so onCascade can run as soon as the left column
     * changes.
     */
    public void setDirections(List<Direction> directions){
        this.directions = directions;
        pointStudentTv.setCascadeListener(this);
        // The right column falls back to one empty entry when no direction matches or the matching
        // one has no students.
        arrayRight = new String[]{""};
        if(directions != null && !directions.isEmpty()){
            boolean flag = true;
            for(Direction direction : directions){
                if(direction.getType() == -1){
                    flag = false;
                    break;
                }
            }
            // Adds a "no student" entry of type -1 when none is present; the caller's list itself
            // gains the entry.
            if(flag) {
                Direction direction = new Direction();
                direction.setName(getResources().getString(R.string.text_no_point_student));
                direction.setType((byte) -1);
                directions.add(direction);
            }
            // Sorts by ascending type; types are bytes, so the subtraction cannot overflow.
            // Example: types [2, 0] plus the placeholder sort to [-1, 0, 2], so the placeholder
            // comes first.
            Collections.sort(directions, new Comparator<Direction>() {
                @Override
                public int compare(Direction lhs, Direction rhs) {
                    return lhs.getType() - rhs.getType();
                }
            });
            // Sized to the list after the placeholder, if any, has been added.
            arrayLeft = new String[directions.size()];
            for(int i = 0; i < directions.size(); i++){
                arrayLeft[i] = directions.get(i).getName();
                if(direction != null){
                    // Directions are matched by type alone, and students are matched below by the
                    // name of the preset direction's first student.
                    if(direction.getType() == directions.get(i).getType()){
                        leftPosition = i;
                        List<Student> students = directions.get(i).getStudents();
                        if(students != null && !students.isEmpty()){
                            int length = students.size();
                            arrayRight = new String[length];
                            for(int j = 0; j < length; j ++){
                                if(direction.getStudents() != null && !direction.getStudents().isEmpty()){
                                    if(direction.getStudents().get(0).getName().equals(students.get(j).getName())){
                                        rightPositaion = j;
                                    }
                                }
                                arrayRight[j] = directions.get(i).getStudents().get(j).getName();
                            }
                        }
                    }
                }
            }
        }else{
            // With no directions at all, the left column has only the "no student" label and the
            // right column stays a single empty entry.
            List<Direction> defaultDirections = new ArrayList<>();
            Direction direction = new Direction();
            direction.setName(getResources().getString(R.string.text_no_point_student));
            direction.setType((byte) -1);
            defaultDirections.add(direction);
            arrayLeft = new String[]{getResources().getString(R.string.text_no_point_student)};
        }
        pointStudentTv.setArray(arrayLeft,arrayRight,leftPosition,rightPositaion);
    }


    @Override
    public void onCascade(int position) {
        // Each path ends with a non-empty right array; a student or name that is null becomes an
        // empty string, so names keep their positions.
        if(directions != null && !directions.isEmpty()){
            if(directions.get(position) != null){
                if(directions.get(position).getStudents() != null && !directions.get(position).getStudents().isEmpty()) {
                    List<Student> students = directions.get(position).getStudents();
                    arrayRight = new String[students.size()];
                    for (int i = 0; i < students.size(); i++) {
                        if(students.get(i) != null && students.get(i).getName() != null){
                            arrayRight[i] = students.get(i).getName();
                        }else{
                            arrayRight[i] = "";
                        }
                    }
                }else{
                    arrayRight = new String[]{""};
                }
            }else{
                arrayRight = new String[]{""};
            }
        }else{
            arrayRight = new String[]{""};
        }
        pointStudentTv.setRightArray(arrayRight);
    }

    /**
     * Shows the first student's name when there are students, otherwise the direction name; a null
     * direction is stored but leaves the text unchanged.
     */
    public void setDirection(Direction direction) {
        this.direction = direction;
        if(direction != null){
            if(direction.getStudents() != null && !direction.getStudents().isEmpty()){
                pointStudentTv.setText(direction.getStudents().get(0).getName());
            }else{
                pointStudentTv.setText(direction.getName());
            }
        }
    }
}
