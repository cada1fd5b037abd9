/*
 * Title bar that can add a tip banner at its bottom asking a logged-in teacher to complete their
 * profile. verifyPermissionLayout checks the teacher from UserManager against an integer type;
 * when the relevant check fails it builds the banner and adds it through addViewToBottom, and
 * removePermissionView takes it away again.
 */
package com.box.yyej.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.yyej.R;
import com.box.yyej.sqlite.db.Teacher;
import com.box.yyej.teacher.storage.SharedPreferencesUtil;
import com.box.yyej.teacher.system.UserManager;

public class Titlebar extends BaseTitlebar{

    /**
     * Refers to the most recently added banner; it stays null until a check fails.
     */
    protected TextView permissionView;

    public Titlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void removePermissionView() {
        // Does nothing when no banner has been added.
        if(permissionView != null) {
            removeView(permissionView);
        }
    }

    @Override
    public void verifyPermissionLayout(int type) {
        // Nothing happens when no user is logged in, the user is null, or type is outside 1 to 4.
        if (SharedPreferencesUtil.getInstance().isLogined()) {
            Teacher teacher = UserManager.getInstance().getUser();
            if (teacher != null) {
                // Type 1 shows the tip if either judgeInfoRequired or judgeCertificateRequired
                // returns false; type 2 tests the same pair through canPublishCourse, so it gives
                // the same result.
                if (type == 1) {
                    if(!teacher.judgeInfoRequired() || !teacher.judgeCertificateRequired()) {
                        permissionView = layoutTextView(R.string.tip_complete_info);
                    }
                }else if (type == 2) {
                    if(!canPublishCourse(teacher)) {
                        permissionView = layoutTextView(R.string.tip_complete_info);
                    }
                }else if (type == 3) {
                    // Type 3 checks only judgeInfoRequired, and type 4 only
                    // judgeCertificateRequired.
                    if(!teacher.judgeInfoRequired()) {
                        permissionView = layoutTextView(R.string.tip_complete_info);
                    }
                }else if(type == 4){
                    if(!teacher.judgeCertificateRequired()){
                        permissionView = layoutTextView(R.string.tip_complete_info);
                    }
                }
            }
        }
    }

    private boolean canPublishCourse(Teacher teacher) {
        return teacher.judgeCertificateRequired() && teacher.judgeInfoRequired();
    }

    /**
     * Sets permissionView itself as well as returning it; each call adds another banner, and the
     * field then refers only to the newest one.
     */
    private TextView layoutTextView(int tId) {
        permissionView = new TextView(getContext());
        permissionView.setBackgroundColor(Color.parseColor("#ffeccb"));
        permissionView.setPadding(5, 0, 5, 0);
        permissionView.setGravity(Gravity.LEFT);
        permissionView.setText(tId);
        permissionView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addViewToBottom(permissionView);
        return permissionView;
    }

}
