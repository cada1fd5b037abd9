/*
 * Replaces the teacher's whole subject list on the server. On success it first deletes the local
 * courses of every subject no longer in the list, then stores the new list for the current user.
 * createArguments serialises the list and getExecuter wraps it together with this task. onFinish
 * reports through sendMessage with status and remark only, then notifies the listener, except for
 * states 3, 20 and 21.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.Subject;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.CourseManager;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.EditingTeachSubjectListExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 描述：编辑教授科目
 */
public class EditingTeachSubjectListTask extends BaseTask {
    /**
     * The complete new list, not a set of changes. It has to be an ArrayList, because
     * createArguments casts it.
     */
    private List<Subject> subjects;

    public EditingTeachSubjectListTask(Handler hanlder, List<Subject> subjects, DialogControl dialog) {
        super(hanlder, dialog);
        this.subjects = subjects;
    }

    @Override
    protected String[] getMethodData() {
        return new String[]{
                ServerConfig.getMehtodName(ServerConfig.METHOD_EDIT_TEACH_SUBJECT_LIST),
                ServerConfig.getMehtodVersion(ServerConfig.METHOD_EDIT_TEACH_SUBJECT_LIST)};
    }

    @Override
    protected JSONObject createArguments() {
        JSONObject arguments = null;
        try {
            arguments = new JSONObject();
            // A list of another class makes this cast throw, and the catch then turns the result
            // into null arguments.
            arguments.putOpt("subjectList", Subject.createJSONArray((ArrayList<Subject>) subjects));
        } catch (Exception e) {
            e.printStackTrace();
            arguments = null;
        }
        return arguments;
    }

    @Override
    protected BaseExecuter getExecuter(String method, String arguments) {
        return new EditingTeachSubjectListExecuter(method, arguments, this);
    }

    @Override
    protected void onFinish(Object response) {
        if (response != null){
            ResponseResult responseResult = (ResponseResult) response;
            int state = responseResult.getState();
            String remark = responseResult.getRemark();

            if (state == 0){
                //当没有这个科目的时候删除科目对应的课程
                ArrayList<Subject> subjects1 = UserManager.getInstance().getUser().getSubjects();
                // Compares the user's current subjects with the new list by id. Example: old A, B
                // and new B, C: A has no match, so its courses are deleted; B is kept; C only
                // arrives through updateUserSubjects. Old subjects with a null id are skipped.
                for (Subject subject : subjects1){
                    if (subject != null && subject.getID() != null){
                        // Counts matches in the new list; only a count of zero matters.
                        int isDelete = 0;
                        for (Subject subject2 : subjects){
                            if (subject2 != null && subject2.getID() != null && subject.getID().equals(subject2.getID())){
                                isDelete++;
                            }
                        }

                        //删除课程
                        if (isDelete == 0)
                            CourseManager.getInstance().deleteCourseBySubject(subject.getID());
                    }
                }

                // Runs after the comparison, which reads the user's subjects as they were before
                // this call.
                UserManager.getInstance().updateUserSubjects(subjects);
                sendMessage(0, remark, null);
            }else if (state == 3 || state == 21 || state == 20){
                // States 3, 20 and 21 go to onFail(9) and return, skipping the listener.
                onFail(9);
                return;
            }else
                sendMessage(1, remark, null);
        }else{
            // A null response gives failure 1 and still reaches the listener call.
            onFail(1);
        }

        if (taskListener != null){
            taskListener.onTaskFinish(EditingTeachSubjectListTask.this, null);
        }
    }

    @Override
    protected void sendMessage(int status, String valueStr, Object valueRes) {
        // No data entry is added; receivers get only status and remark.
        if (handler != null) {
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putInt("status", status);
            bundle.putString("remark", valueStr);
            message.setData(bundle);
            message.what = MessageWhats.WHAT_EDIT_TEACH_SUBJECT_LIST;
            handler.sendMessage(message);
        }
    }
}
