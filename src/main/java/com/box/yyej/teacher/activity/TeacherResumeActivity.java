/*
 * Lets the logged-in teacher write a four-part resume (introduction, teaching features, teaching
 * experience, others) and submit it. Each part is a TeacherInfoView with a 1000-character limit
 * and an optional template text. The fields are first filled from the cached user; two tasks then
 * fetch the saved resume and the template list, and their results arrive through the handler in
 * processMessage. operateType starts at 1 and becomes 2 once a fetched resume has any non-empty
 * part, which decides the success toast after submit.
 */
package com.box.yyej.teacher.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.box.yyej.data.ResumeTemplate;
import com.box.yyej.sqlite.db.Teacher;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.task.EditingResumeTask;
import com.box.yyej.teacher.task.GettingResumeTask;
import com.box.yyej.teacher.task.GettingResumeTemplateTask;
import com.box.yyej.teacher.ui.TeacherInfoView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.MyActivityManager;
import com.pluck.library.utils.ToastUtil;

import java.util.List;

public class TeacherResumeActivity extends BaseLayoutActivity implements TeacherInfoView.OnChageTemplateStatusListener {

    @ViewInject(
            id = R.id.info_introduction
    )
    private TeacherInfoView introductionInfo;

    @ViewInject(
            id = R.id.info_feature
    )
    private TeacherInfoView featureInfo;

    @ViewInject(
            id = R.id.info_teach_exp
    )
    private TeacherInfoView teachExpInfo;

    @ViewInject(
            id = R.id.info_others
    )
    private TeacherInfoView othersInfo;

    @ViewInject(
            id = R.id.tv_title,
            height = 96
    )
    private TextView submitTv;

    /**
     * 1 while the fetched resume has no content, 2 once it has some. It is passed to
     * EditingResumeTask and picks the success toast, and it only ever moves from 1 to 2.
     */
    private int operateType = 1;

    @Override
    public void initView() {
        // Builds the page from the title bar layout and the resume layout, so it must run before
        // the following lines, which use views from these layouts.
        inflateLayout(0, R.layout.title_text, R.layout.page_tea_resume);
        titlebar.setTitle(R.string.text_people_resume);
        titlebar.setBackBtnState(true);
        // The title bar's text view doubles as the submit button, handled by onSubmitClick.
        submitTv.setText(R.string.text_submit);

        //设置监听
        introductionInfo.setListener(this);
        // Each part is capped at 1000 characters, and the same number is formatted into the
        // message passed along with the limit.
        introductionInfo.lengthFilter(1000, String.format(getResources().getString(R.string.text_format_edit_length), Integer.valueOf(1000)));
        featureInfo.setListener(this);
        featureInfo.lengthFilter(1000, String.format(getResources().getString(R.string.text_format_edit_length), Integer.valueOf(1000)));
        teachExpInfo.setListener(this);
        teachExpInfo.lengthFilter(1000, String.format(getResources().getString(R.string.text_format_edit_length), Integer.valueOf(1000)));
        othersInfo.setListener(this);
        othersInfo.lengthFilter(1000, String.format(getResources().getString(R.string.text_format_edit_length), Integer.valueOf(1000)));
    }

    @Override
    public void initData() {
        // Fills the fields from the cached user right away, so existing text shows before the two
        // tasks finish; WHAT_GET_RESUME fills them again from the user afterwards.
        Teacher teacher = UserManager.getInstance().getUser();
        introductionInfo.setContent(teacher.getQuickfacts());
        featureInfo.setContent(teacher.getTeachingFeatures());
        teachExpInfo.setContent(teacher.getTeachingExperience());
        othersInfo.setContent(teacher.getOtherBrief());

        // The two tasks are independent and their results may come back in either order; each one
        // is handled by its own case in processMessage.
        new GettingResumeTask(handler, this).execute();
        new GettingResumeTemplateTask(handler, this).execute();
    }

    @OnClick(R.id.tv_title)
    private void onSubmitClick(View view) {
        // Submission is refused only when all four parts are empty; a single non-empty part is
        // enough.
        if (TextUtils.isEmpty(introductionInfo.getContent()) && TextUtils.isEmpty(featureInfo.getContent()) &&
                TextUtils.isEmpty(teachExpInfo.getContent()) && TextUtils.isEmpty(othersInfo.getContent())) {
            ToastUtil.alert(TeacherResumeActivity.this, R.string.toast_submit_resume);
            return;
        }

        //提交简历
        String teacherId = UserManager.getInstance().getUserID();
        // Sends all four parts, empty ones included, together with the current operateType (1 or
        // 2).
        new EditingResumeTask(handler, teacherId, operateType, introductionInfo.getContent(), featureInfo.getContent(),
                teachExpInfo.getContent(), othersInfo.getContent(), this).execute();
    }

    /**
     * Gives each part its template text. With a null or empty list, the first four entries of
     * teacher_resume_array are used. Otherwise list item i goes to part i, and a missing item or
     * one with empty content falls back to array entry i. For example, a list of two templates
     * fills introduction and features from the server and the last two parts from the array.
     */
    private void responseGetTemplateList(List<ResumeTemplate> data) {
        if (data == null || data.size() == 0) {
            introductionInfo.setTemplateContent(getResources().getStringArray(R.array.teacher_resume_array)[0]);
            featureInfo.setTemplateContent(getResources().getStringArray(R.array.teacher_resume_array)[1]);
            teachExpInfo.setTemplateContent(getResources().getStringArray(R.array.teacher_resume_array)[2]);
            othersInfo.setTemplateContent(getResources().getStringArray(R.array.teacher_resume_array)[3]);
            return;
        }

        int size = data.size();
        // The loop is fixed at four parts, so server items past index 3 are ignored, and the
        // resource array must hold at least four strings.
        for (int i = 0; i < 4; i++) {
            switch (i) {
                case 0:
                    setTemplates(introductionInfo, i < size ? data.get(i) : null,
                            getResources().getStringArray(R.array.teacher_resume_array)[i]);
                    break;
                case 1:
                    setTemplates(featureInfo, i < size ? data.get(i) : null,
                            getResources().getStringArray(R.array.teacher_resume_array)[i]);
                    break;
                case 2:
                    setTemplates(teachExpInfo, i < size ? data.get(i) : null,
                            getResources().getStringArray(R.array.teacher_resume_array)[i]);
                    break;
                case 3:
                    setTemplates(othersInfo, i < size ? data.get(i) : null,
                            getResources().getStringArray(R.array.teacher_resume_array)[i]);
                    break;
            }
        }
    }

    private void setTemplates(TeacherInfoView pView, ResumeTemplate data, String defaultStr) {
        // A null template or one with empty content yields the default string instead.
        pView.setTemplateContent(data == null || TextUtils.isEmpty(data.getContenet()) ?
                defaultStr : data.getContenet());
    }

    @Override
    public void processMessage(Message msg) {
        super.processMessage(msg);
        if (msg != null) {
            Bundle bundle = msg.getData();
            if (bundle != null) {
                String remark = bundle.getString("remark");
                int status = bundle.getInt("status");
                // Any non-zero status stops here with the server's remark, so none of the cases
                // below runs on failure.
                if (status != 0) {
                    ToastUtil.alert(this, remark);
                    return;
                }
                switch (msg.what) {
                    case MessageWhats.WHAT_EDIT_RESUME:
                        // The toast depends on operateType at the moment of the response, and the
                        // page closes after a successful save.
                        ToastUtil.alert(this, operateType == 1 ? R.string.toast_upload_success :
                                R.string.toast_modify_success);
                        MyActivityManager.getAppManager().finishActivity(this);
                        break;
                    case MessageWhats.WHAT_GET_RESUME:
                        Teacher teacher = UserManager.getInstance().getUser();
                        // The fetched resume is read back from the cached user rather than from
                        // the bundle. If any of its four parts now has text, later submits are
                        // sent with operateType 2.
                        if (!TextUtils.isEmpty(teacher.getQuickfacts()) || !TextUtils.isEmpty(teacher.getTeachingFeatures()) ||
                                !TextUtils.isEmpty(teacher.getTeachingExperience()) || !TextUtils.isEmpty(teacher.getOtherBrief())) {
                            operateType = 2;
                        }

                        introductionInfo.setContent(teacher.getQuickfacts());
                        featureInfo.setContent(teacher.getTeachingFeatures());
                        teachExpInfo.setContent(teacher.getTeachingExperience());
                        othersInfo.setContent(teacher.getOtherBrief());
                        break;
                    case MessageWhats.WHAT_GET_RESUME_TEMPLATE_LIST:
                        // The list may be null or empty; responseGetTemplateList then falls back
                        // to the resource defaults.
                        List<ResumeTemplate> data = bundle.getParcelableArrayList("data");
                        responseGetTemplateList(data);
                        break;
                }
            }
        }
    }

    @Override
    public void refreshUi() {

    }

    @Override
    public void onChageTemplateStatusListener(TeacherInfoView item) {
        switch (item.getId()) {
            case R.id.info_introduction:
                introductionInfo.showTemplate();
                featureInfo.hideTemplate();
                teachExpInfo.hideTemplate();
                othersInfo.hideTemplate();
                break;
            case R.id.info_feature:
                introductionInfo.hideTemplate();
                featureInfo.showTemplate();
                teachExpInfo.hideTemplate();
                othersInfo.hideTemplate();
                break;
            case R.id.info_teach_exp:
                introductionInfo.hideTemplate();
                featureInfo.hideTemplate();
                teachExpInfo.showTemplate();
                othersInfo.hideTemplate();
                break;
            case R.id.info_others:
                introductionInfo.hideTemplate();
                featureInfo.hideTemplate();
                teachExpInfo.hideTemplate();
                othersInfo.showTemplate();
                break;
        }
    }
}
