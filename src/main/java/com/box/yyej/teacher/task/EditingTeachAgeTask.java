/*
 * Sends a teaching-years value with an operate type and reports only whether the server accepted
 * it; no local state is changed. The state in the ResponseResult chooses a success or failure
 * message to the handler, or a call to onFail. The listener is told afterwards, except for states
 * 3, 20 and 21.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.ResponseResult;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.EditingTeachAgeExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import org.json.JSONObject;

/**
 * 描述：编辑从教年限
 */
public class EditingTeachAgeTask extends BaseTask {
    private int operateType;
    /**
     * Number of years, sent unchanged; no range is checked here.
     */
    private int teachAge;

    public EditingTeachAgeTask(Handler hanlder, int operateType, int teachAge, DialogControl dialog) {
        super(hanlder, dialog);
        this.operateType = operateType;
        this.teachAge = teachAge;
    }

    @Override
    protected String[] getMethodData() {
        return new String[]{
                ServerConfig.getMehtodName(ServerConfig.METHOD_EDIT_TEACH_AGE),
                ServerConfig.getMehtodVersion(ServerConfig.METHOD_EDIT_TEACH_AGE)};
    }

    @Override
    protected JSONObject createArguments() {
        JSONObject arguments = null;
        try {
            arguments = new JSONObject();
            arguments.putOpt("operateType", operateType);
            // Both values are ints, so both keys are always written.
            arguments.putOpt("teachAge", teachAge);

        } catch (Exception e) {
            e.printStackTrace();
            arguments = null;
        }
        return arguments;
    }

    @Override
    protected BaseExecuter getExecuter(String method, String arguments) {
        return new EditingTeachAgeExecuter(method, arguments, this);
    }

    @Override
    protected void onFinish(Object response) {
        if (response != null){
            ResponseResult responseResult = (ResponseResult) response;
            int state = responseResult.getState();
            String remark = responseResult.getRemark();

            if (state == 0){
                // Success changes nothing locally; the receiver gets only status 0 and the
                // server's remark.
                sendMessage(0, remark, null);
            }else if (state == 3 || state == 21 || state == 20){
                // States 3, 20 and 21 call onFail(9) and return, skipping the listener call.
                onFail(9);
                return;
            }else
                sendMessage(1, remark, null);
        }else{
            // A null response is failure 1, followed by the listener call.
            onFail(1);
        }

        if (taskListener != null){
            taskListener.onTaskFinish(EditingTeachAgeTask.this, null);
        }
    }

    @Override
    protected void sendMessage(int status, String valueStr, Object valueRes) {
        // Without a handler, nothing is reported, because this task does not post to the EventBus.
        if (handler != null) {
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putInt("status", status);
            bundle.putString("remark", valueStr);
            message.setData(bundle);
            message.what = MessageWhats.WHAT_EDIT_TEACH_AGE;
            handler.sendMessage(message);
        }
    }
}
