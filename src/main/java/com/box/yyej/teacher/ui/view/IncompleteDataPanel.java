/*
 * Builds a centered popup panel and, through createDialog, a cancelable dialog that holds it,
 * created only for a stored teacher whose status is 8. The panel's submit button calls the
 * listener's onCancle, which the dialog factory wires to dismiss the dialog.
 */
package com.box.yyej.teacher.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;

import com.box.yyej.base.db.bean.Teacher;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.system.TeacherDbHelper;
import com.jakewharton.rxbinding.view.RxView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class IncompleteDataPanel extends AutoLinearLayout{

    OnIncompleteDataPanelListener listener;


    public IncompleteDataPanel(Context context) {
        this(context,null);
    }

    public IncompleteDataPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.shape_oval_white);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Padding is 56 units scaled to screen width by AutoUtils, applied on all four sides.
        int padding = AutoUtils.getPercentWidthSize(56);
        setPadding(padding,padding,padding,padding);
        LayoutInflater.from(getContext()).inflate(R.layout.panel_incomplete_data,this);
        // Repeated taps within 200 ms are dropped; with no listener set, the tap does nothing.
        RxView.clicks(findViewById(R.id.submitBtn)).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (listener != null) listener.onCancle();
            }
        });
    }

    public void setOnIncompleteDataPanelListener(OnIncompleteDataPanelListener listener){
        this.listener = listener;
    }

    public interface OnIncompleteDataPanelListener{
        void onCancle();
    }

    /**
     * Returns null when no teacher is stored or its status is not 8, so callers must check for
     * null before showing it. The window is 574 scaled width units wide and wraps its height.
     */
    public static Dialog createDialog(Activity context){
        Dialog dialog = null;
        Teacher teacher = TeacherDbHelper.getInstance().getUser();
        if(teacher!=null && teacher.status==8){
            dialog = new AppCompatDialog(context, R.style.MaterialDialogSheet_Center1);
            dialog.setCancelable(true);
            dialog.getWindow().setLayout(AutoUtils.getPercentWidthSize(574), LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
            // A final copy is needed so the anonymous listener can dismiss this dialog.
            final Dialog finalDialog = dialog;
            IncompleteDataPanel panel = new IncompleteDataPanel(context);
            panel.setOnIncompleteDataPanelListener(new OnIncompleteDataPanelListener() {
                @Override
                public void onCancle() {
                    finalDialog.dismiss();
                }
            });
            dialog.setContentView(panel);
        }
        return dialog;
    }

}
