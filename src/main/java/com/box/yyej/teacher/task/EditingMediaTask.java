/*
 * Sends one add, edit or delete request for an album photo. When the server accepts it, the same
 * change is applied to the locally kept media and to the user's photo count. getMethodData and
 * createArguments describe the call, getExecuter builds the executer that is handed this task, and
 * onFinish reads the resulting ResponseResult. Every outcome is reported through sendMessage,
 * which also posts the status string on the EventBus.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.Media;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.MediaManager;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.EditingMediaExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 描述：编辑影集相片信息
 */
public class EditingMediaTask extends BaseTask {
    /**
     * 删除相片
     */
    public static final int OPERATE_TYPE_DELETE = 0;
    /**
     * 添加相片
     */
    public static final int OPERATE_TYPE_ADD = 1;
    /**
     * 编辑相片
     */
    public static final int OPERATE_TYPE_EDIT = 2;
    /**
     * Photo being edited. On a successful add it receives the server's id, and on success it is
     * returned in the result message.
     */
    private Media media;
    /**
     * Holds one of the OPERATE_TYPE_ constants. It is sent unchanged to the server and also picks
     * the local update in onFinish.
     */
    private int operateType;

    public EditingMediaTask(Handler hanlder, Media media, int operateType, DialogControl dialog) {
        super(hanlder, dialog);
        this.media = media;
        this.operateType = operateType;
    }

    @Override
    protected String[] getMethodData() {
        // Name first, version second, both looked up for the edit-media method.
        return new String[]{
                ServerConfig.getMehtodName(ServerConfig.METHOD_EDIT_MEDIA),
                ServerConfig.getMehtodVersion(ServerConfig.METHOD_EDIT_MEDIA)};
    }

    @Override
    protected JSONObject createArguments() {
        JSONObject arguments = null;
        try {
            arguments = new JSONObject();
            // putOpt leaves out a null value, so if Media.createJSONObject gives null the media
            // key is simply absent.
            arguments.putOpt("media", Media.createJSONObject(media));
            arguments.putOpt("operateType", operateType);
        } catch (Exception e) {
            // Any exception while building the JSON makes this method return null instead of a
            // partly filled object.
            e.printStackTrace();
            arguments = null;
        }
        return arguments;
    }

    @Override
    protected BaseExecuter getExecuter(String method, String arguments) {
        return new EditingMediaExecuter(method, arguments, this);
    }

    @Override
    protected void onFinish(Object response) {
        if (response != null){
            ResponseResult responseResult = (ResponseResult) response;
            int state = responseResult.getState();
            String remark = responseResult.getRemark();

            if (state == 0){
                /**
                 * 如果请求成功，则更新本地相片信息
                 */
                if (operateType == OPERATE_TYPE_ADD){
                    // For an add, the response data is taken as the new remote id string, and the
                    // photo count rises by one only on this success path.
                    media.setRemoteId((String) responseResult.getData());
                    MediaManager.getInstance().updateWaitUploadMedia(media);
                    UserManager.getInstance().addPhotoCount();
                }else if (operateType == OPERATE_TYPE_EDIT){
                    MediaManager.getInstance().updateMedia(media);
                }else if (operateType == OPERATE_TYPE_DELETE){
                    // The flag is set before deleteMedia is called, so the object handed over is
                    // already marked deleted.
                    media.isDelete = true;
                    MediaManager.getInstance().deleteMedia(media);
                    UserManager.getInstance().minusPhotoCount();
                }

                // Every operate type gets a success message carrying the media. A value other than
                // 0, 1 or 2 changes nothing locally but is still reported as success.
                sendMessage(0, remark, media);
            }else if (state == 3 || state == 21 || state == 20){
                // These three states go to onFail(9) and return at once, so the listener call
                // below is skipped on this path.
                onFail(9);
                return;
            }else
                sendMessage(1, remark, null);
        }else{
            // A null response counts as failure 1. Unlike states 3, 20 and 21, this path still
            // reaches the listener call.
            onFail(1);
        }

        if (taskListener != null){
            taskListener.onTaskFinish(EditingMediaTask.this, null);
        }
    }

    @Override
    protected void sendMessage(int status, String valueStr, Object valueRes) {
        // Posted before the handler check, so EventBus subscribers get "0" or "1" even when no
        // handler was given.
        EventBus.getDefault().post(status + "");

        if (handler != null) {
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putInt("status", status);
            bundle.putString("remark", valueStr);
            // Data is added only when present, so failure messages carry just status and remark.
            if (valueRes != null)
                bundle.putParcelable("data", (Media) valueRes);
            message.setData(bundle);
            message.what = MessageWhats.WHAT_EDIT_MEDIA;
            handler.sendMessage(message);
        }
    }
}
