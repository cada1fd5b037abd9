/*
 * Adds, edits or deletes one teaching certificate, optionally uploading its picture as a Base64
 * JPEG. On success it updates the current user's certificate list and its status byte.
 * createArguments encodes the constructor values and getExecuter wraps them together with this
 * task. onFinish applies the ResponseResult, and sendMessage passes status, remark and the
 * returned Certificate to the handler.
 */
package com.box.yyej.teacher.task;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.box.yyej.data.ImageResource;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.Certificate;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.EditingTeachCertificateExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONObject;

/**
 * 描述：编辑教学证书，以及上传图片
 */
public class EditingTeachCertificateTask extends BaseTask {
    /**
     * 1 adds and 2 edits; onFinish treats any other value as a delete by id.
     */
    private int operateType;
    private Bitmap bitmap;
    private String remark;
    private boolean open;
    /**
     * Certificate id, sent both inside the picture object and as the top-level id key. It is the
     * key used for a local delete.
     */
    private String id;

    public EditingTeachCertificateTask(Handler hanlder, String certificateId, int operateType, Bitmap bitmap,
                                       boolean open, String remark, DialogControl dialog) {
        super(hanlder, dialog);
        this.operateType = operateType;
        this.bitmap = bitmap;
        this.open = open;
        this.remark = remark;
        this.id = certificateId;
    }

    @Override
    protected String[] getMethodData() {
        return new String[]{
                ServerConfig.getMehtodName(ServerConfig.METHOD_EDIT_TEACH_CERTIFICATE),
                ServerConfig.getMehtodVersion(ServerConfig.METHOD_EDIT_TEACH_CERTIFICATE)};
    }

    @Override
    protected JSONObject createArguments() {
        JSONObject arguments = null;
        try {
            arguments = new JSONObject();
            arguments.putOpt("operateType", operateType);

            // With no bitmap the picture object is still sent, holding null content and the id.
            if (bitmap != null){
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Encoded as a quality-100 JPEG, then as Base64.DEFAULT, which inserts line
                // breaks.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                String pic = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                arguments.put("picture", ImageResource.createJSONObject(new ImageResource("jpg", pic, id)));
            }else
                arguments.put("picture", ImageResource.createJSONObject(new ImageResource("jpg", null, id)));

            arguments.putOpt("open", open);
            // putOpt leaves out the remark key if remark is null.
            arguments.putOpt("remark", remark);
            arguments.putOpt("id", id);

        } catch (Exception e) {
            e.printStackTrace();
            arguments = null;
        }
        return arguments;
    }

    @Override
    protected BaseExecuter getExecuter(String method, String arguments) {
        return new EditingTeachCertificateExecuter(method, arguments, this);
    }

    @Override
    protected void onFinish(Object response) {
        if (response != null){
            ResponseResult responseResult = (ResponseResult) response;
            int state = responseResult.getState();
            String remark = responseResult.getRemark();
            // Cast before the state check, so it runs on failure too; it expects a Certificate or
            // null.
            Certificate certificate = (Certificate) responseResult.getData();

            if (state == 0){
                // Written before the list changes; the checks below then act on whatever status
                // the add, update or delete leaves.
                UserManager.getInstance().getUser().setTCsStatus((byte) 1);

                //编辑教学证书后如果教学证书为空则证书状态设置为空
                if (operateType == 1){
                    UserManager.getInstance().addTC(certificate);
                }else if (operateType == 2){
                    UserManager.getInstance().updateTC(certificate);
                }else{
                    UserManager.getInstance().deleteTC(id);
                }
                // Status 2 is kept as is; any other value becomes 1.
                if (UserManager.getInstance().getUser().getTCsStatus() != 2){
                    UserManager.getInstance().getUser().setTCsStatus((byte) 1);
                }

                List<Certificate> tc = UserManager.getInstance().getUser().getTCs();
                // Runs last, so an empty or missing list always ends with status 0. Example:
                // deleting the only certificate gives 0 even when the status was 2.
                if (tc == null || tc.isEmpty()){
                    UserManager.getInstance().getUser().setTCsStatus((byte) 0);
                }
                sendMessage(0, remark, certificate);
            }else if (state == 3 || state == 21 || state == 20){
                // States 3, 20 and 21 call onFail(9) and return before the listener call.
                onFail(9);
                return;
            }else
                sendMessage(1, remark, null);
        }else{
            // A null response is failure 1; the listener is still notified.
            onFail(1);
        }

        if (taskListener != null){
            taskListener.onTaskFinish(EditingTeachCertificateTask.this, null);
        }
    }

    @Override
    protected void sendMessage(int status, String valueStr, Object valueRes) {
        if (handler != null) {
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putInt("status", status);
            bundle.putString("remark", valueStr);
            // On failure the value is null, so data is stored as null.
            bundle.putParcelable("data", (Certificate) valueRes);
            message.setData(bundle);
            message.what = MessageWhats.WHAT_EDIT_TEACH_CERTIFICATE;
            handler.sendMessage(message);
        }
    }
}
