/*
 * Sends a teacher's four resume texts to the server. On success it copies them into the cached
 * current user and saves that user through UserManager. onFinish chooses between a success
 * message, a failure message or onFail. It then tells the task listener it is finished, except for
 * states 3, 20 and 21.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.Teacher;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.EditingResumeExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import org.json.JSONObject;

/**
 * 描述：编辑简历
 */
public class EditingResumeTask extends BaseTask {
    private String teacherId;
    /**
     * Passed through to the server only; the local update does not depend on it.
     */
    private int operateType;
    private String introduction;
    private String feature;
    private String experience;
    private String other;

    public EditingResumeTask(Handler hanlder, String teacherID, int operateType, String introduction, String feature, String experience, String other,
                             DialogControl dialog) {
        super(hanlder, dialog);
        this.teacherId = teacherID;
        this.operateType = operateType;
        this.introduction = introduction;
        this.feature = feature;
        this.experience = experience;
        this.other = other;

    }

    @Override
    protected String[] getMethodData() {
        return new String[]{
                ServerConfig.getMehtodName(ServerConfig.METHOD_EDIT_RESUME),
                ServerConfig.getMehtodVersion(ServerConfig.METHOD_EDIT_RESUME)};
    }

    @Override
    protected JSONObject createArguments() {
        JSONObject arguments = null;
        try {
            arguments = new JSONObject();
            arguments.putOpt("teacherId", teacherId);
            arguments.putOpt("operateType", operateType);
            // Null texts are sent as empty strings, so all four keys are always present; putOpt on
            // its own would drop a null value.
            arguments.putOpt("introduction", introduction == null ? "" : introduction);
            arguments.putOpt("feature", feature == null ? "" : feature);
            arguments.putOpt("experience", experience == null ? "" : experience);
            arguments.putOpt("other", other == null ? "" : other);
        } catch (Exception e) {
            e.printStackTrace();
            arguments = null;
        }
        return arguments;
    }

    @Override
    protected BaseExecuter getExecuter(String method, String arguments) {
        return new EditingResumeExecuter(method, arguments, this);
    }

    @Override
    protected void onFinish(Object response) {
        if (response != null){
            ResponseResult responseResult = (ResponseResult) response;
            int state = responseResult.getState();
            String remark = responseResult.getRemark();

            if (state == 0){
                // Success is reported before the cached user is changed; handler.sendMessage only
                // queues the message.
                sendMessage(0, remark, null);
                Teacher teacher = UserManager.getInstance().getUser();
                // The cached user gets the constructor values as given, so a null stays null here
                // even though the request sent an empty string.
                teacher.setQuickfacts(introduction);
                teacher.setTeachingFeatures(feature);
                teacher.setTeachingExperience(experience);
                teacher.setOtherBrief(other);
                UserManager.getInstance().updateUser(teacher);
            }else if (state == 3 || state == 21 || state == 20){
                // States 3, 20 and 21 end here through onFail(9), without the listener call at the
                // end.
                onFail(9);
                return;
            }else
                sendMessage(1, remark, null);
        }else{
            // A missing response is failure 1; the listener is still told afterwards.
            onFail(1);
        }

        if (taskListener != null){
            taskListener.onTaskFinish(EditingResumeTask.this, null);
        }
    }

    @Override
    protected void sendMessage(int status, String valueStr, Object valueRes) {
        // The message has no data entry, so receivers get only status and remark.
        if (handler != null) {
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putInt("status", status);
            bundle.putString("remark", valueStr);
            message.setData(bundle);
            message.what = MessageWhats.WHAT_EDIT_RESUME;
            handler.sendMessage(message);
        }
    }
}
