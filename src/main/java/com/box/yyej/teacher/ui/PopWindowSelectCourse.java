/*
 * Builds a course picker panel in which the current user's subject names fill a scrolling picker
 * and the last picked name is tracked. The confirm button maps that name back to a Subject and
 * hands it to the listener. Tapping the empty area reports a dismiss instead. The caller supplies
 * the listener in the constructor and reacts to the POPWINDOW_DISMISS or POPWINDOW_SAVE state.
 */
package com.box.yyej.teacher.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.box.yyej.sqlite.db.Subject;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.ui.TimePickerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class PopWindowSelectCourse extends RelativeLayout{

    @PaddingInject(bottom = 30, top = 30)
    @ViewInject(id = R.id.rl_select_course)
    private RelativeLayout rl_selec_course;
    @ViewInject(height = 90, id = R.id.rl_time_bg)
    private RelativeLayout time_bg;
    @MarginsInject(bottom = 22, top = 22, right = 20)
    @ViewInject(id = R.id.bt_sure,width = 136,height = 68)
    private Button bt_sure;
    @ViewInject(height = 460, id = R.id.tp_course)
    private TimePickerView courseTp;
    @ViewInject(id = R.id.empty_view)
    private View emptyView;

    private String value;
    private List<String> data;
    private List<Subject> subjects ;
    private int selectedPosition;

    private String selectedValue;

    private Subject selectSubject;
    private OnPopWindowClickListener listener;

    public PopWindowSelectCourse(Activity context, AttributeSet attrs,OnPopWindowClickListener listener) {
        super(context,attrs);
        subjects = new ArrayList<>();
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflate.inflate(R.layout.popwindow_select_course, this);
        ViewUtils.inject(this);
        this.listener = listener;
        initData();
    }
    /**
     * Assumes the user has at least one subject, since the default pick is read from the middle of
     * the name list.
     */
    private void initData() {
        subjects = UserManager.getInstance().getUser().getSubjects();
        data = new ArrayList<>();
        for (int i=0;i<subjects.size();i++){
            data.add(subjects.get(i).getName());
        }
        courseTp.setData(data);
        // The default selection before any scroll is the middle name; with three subjects that is
        // index 3 / 2 = 1, the second one.
        selectedValue = data.get(data.size() / 2);

        courseTp.setOnSelectListener(new TimePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                selectedValue = text;
            }
        });
    }

    @OnClick(R.id.empty_view)
    protected void emptyViewOnClick(View view){
        listener.onPopWindowClickListener(POPWINDOW_DISMISS, null);
    }
    @OnClick(R.id.bt_sure)
    protected void onSaveTvClick(View view) {
        // Starts as an empty Subject, so a name that matches no subject is reported as a blank
        // Subject rather than null.
        Subject subject2 = new Subject();
        // Searches linearly by name; if two subjects share a name, the first one wins.
        for(Subject subject: subjects){
            if(subject.getName().equals(selectedValue)){
                subject2 = subject;
                break;
            }
        }

        listener.onPopWindowClickListener(POPWINDOW_SAVE,subject2);
    }

    public static final int POPWINDOW_DISMISS = 0;
    public static final int POPWINDOW_SAVE = 1;

    /**
     * This value is stored for callers only; the selection logic never reads it.
     */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public interface OnPopWindowClickListener{
        void onPopWindowClickListener(int state, Subject selectSubject);
    }
}
