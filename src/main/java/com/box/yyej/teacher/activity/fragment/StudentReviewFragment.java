/*
 * Shows reviews of the teacher passed in the arguments, using the base review fragment's views.
 * initData reads the teacher, requests the judgement list and fills the header. The reply goes
 * through processMessage to responseGetJudgmentList, which shows at most three reviews and decides
 * whether the more link is visible. The more link opens the teacher's full judgement page in a web
 * view.
 */
package com.box.yyej.teacher.activity.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.box.yyej.fragment.BaseStudentReviewFragment;
import com.box.yyej.sqlite.db.Judgement;
import com.box.yyej.sqlite.db.Teacher;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.GettingTeacherJudgementListTask;
import com.box.yyej.teacher.utils.IntentControl;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.ToastUtil;

import java.util.ArrayList;

public class StudentReviewFragment extends BaseStudentReviewFragment {

    @Override
    public void initData() {
        
        Bundle bundle = getArguments();
        if (bundle != null) {
            teacher = (Teacher) bundle.getParcelable("teacher");
            // Four reviews are requested but at most three are shown, so a fourth entry only
            // signals that more exist.
            new GettingTeacherJudgementListTask(handler, teacher.getID(), 4, this).execute();
            setData(teacher);
        }
    }
    
    private void responseGetJudgmentList(ArrayList<Judgement> data, int status, String remark) {
    
        if (status != 0) {
            ToastUtil.alert(getActivity(), remark);
            // On failure the more link is hidden and the reviews already shown are left in place.
            moreTv.setVisibility(View.GONE);
        } else {
            if (data != null && !data.isEmpty()) {
                // Example: with four entries, index 3 is removed, three are shown and the more
                // link appears. Three or fewer entries are shown whole with the link hidden.
                if (data.size() > 3) {
                    data.remove(3);
                    moreTv.setVisibility(View.VISIBLE);
                } else {
                    moreTv.setVisibility(View.GONE);
                }
                setReviews(data);
            } else {
                moreTv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void processMessage(Message msg) {

        super.processMessage(msg);
        if (msg != null) {
            Bundle bundle = msg.getData();
            if (bundle != null) {
                String remark = bundle.getString("remark");
                int status = bundle.getInt("status");
                switch (msg.what) {
                case MessageWhats.WHAT_GETTING_TEACHER_JUDGEMENT_LIST:
                    ArrayList<Judgement> data = (ArrayList<Judgement>) bundle.getSerializable("data");
                    responseGetJudgmentList(data, status, remark);
                    break;
                }
            }
        }
    }
    
    @OnClick(R.id.tv_more)
    private void onMoreTvClick(View v) {
        
        // Uses the teacher that initData read from the arguments.
        startActivity(IntentControl.toWebView(getActivity(), ServerConfig.getTeacherJudgementUrl(teacher.getID())));
    }
}
