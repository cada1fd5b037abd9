/*
 * Adds, edits or deletes one professional certificate, optionally uploading its picture as a
 * Base64 JPEG. The server's answer is then mirrored into the current user's certificate list and
 * its status byte. createArguments builds the request from the constructor values, and getExecuter
 * wraps it together with this task. onFinish applies the ResponseResult, and sendMessage then
 * hands status, remark and the returned Certificate to the handler.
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
import com.box.yyej.teacher.task.executer.EditingProCertificateExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONObject;

/**
 * 描述：编辑专业证书以及上传图片
 */
public class EditingProCertificateTask extends BaseTask {

    /**
     * 1 adds and 2 edits; onFinish treats any other value as a delete. The value is sent unchanged
     * to the server.
     */
    private int operateType;
    private Bitmap bitmap;
    private String remark;
    private boolean open;
    /**
     * Certificate id. It goes both into the picture object and into the top-level id key, and it
     * is what a delete removes locally.
     */
    private String id;

    public EditingProCertificateTask(Handler hanlder, String certificateId, int operateType, Bitmap bitmap,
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
                ServerConfig.getMehtodName(ServerConfig.METHOD_EDIT_PRO_CERTIFICATE),
                ServerConfig.getMehtodVersion(ServerConfig.METHOD_EDIT_PRO_CERTIFICATE)};
    }

    @Override
    protected JSONObject createArguments() {
        JSONObject arguments = null;
        try {
            arguments = new JSONObject();
            arguments.putOpt("operateType", operateType);

            // Without a bitmap the picture object is still sent, with null content and the same
            // id.
            if (bitmap != null){
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The bitmap is encoded as a quality-100 JPEG. Base64.DEFAULT wraps lines, so the
                // resulting string contains newline characters.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                String pic = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                arguments.put("picture", ImageResource.createJSONObject(new ImageResource("jpg", pic, id)));
            }else
                arguments.put("picture", ImageResource.createJSONObject(new ImageResource("jpg", null, id)));

            arguments.putOpt("open", open);
            // putOpt leaves out the remark key when remark is null.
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
        return new EditingProCertificateExecuter(method, arguments, this);
    }

    @Override
    protected void onFinish(Object response) {
        if (response != null){
            ResponseResult responseResult = (ResponseResult) response;
            int state = responseResult.getState();
            String remark = responseResult.getRemark();
            // Read before the state is checked, so the cast also runs on failure. It assumes the
            // executer stored a Certificate or null there.
            Certificate certificate = (Certificate) responseResult.getData();

            if (state == 0){
                // Only values 1 and 2 are matched explicitly; every other value, 0 included,
                // deletes by id.
                if (operateType == 1){
                    UserManager.getInstance().addPC(certificate);
                }else if (operateType == 2){
                    UserManager.getInstance().updatePC(certificate);
                }else{
                    UserManager.getInstance().deletePC(id);
                }
                // Status 2 is kept; any other status becomes 1 after a successful change. Example:
                // status 0 followed by an add gives 1.
                if (UserManager.getInstance().getUser().getPCsStatus() != 2){
                    UserManager.getInstance().getUser().setPCsStatus((byte) 1);
                }

                List<Certificate> pc = UserManager.getInstance().getUser().getPCs();
                // Checked after the list change, so deleting the last certificate resets the
                // status to 0, even from 2.
                if (pc == null || pc.isEmpty()){
                    UserManager.getInstance().getUser().setPCsStatus((byte) 0);
                }
                sendMessage(0, remark, certificate);
            }else if (state == 3 || state == 21 || state == 20){
                // States 3, 20 and 21 go to onFail(9) and return, skipping the listener call
                // below.
                onFail(9);
                return;
            }else
                sendMessage(1, remark, null);
        }else{
            // A null response becomes failure 1, and the listener is still notified afterwards.
            onFail(1);
        }

        if (taskListener != null){
            taskListener.onTaskFinish(EditingProCertificateTask.this, null);
        }
    }

    @Override
    protected void sendMessage(int status, String valueStr, Object valueRes) {
        if (handler != null) {
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putInt("status", status);
            bundle.putString("remark", valueStr);
            // On the failure path valueRes is null; the cast passes, so data is stored as null.
            bundle.putParcelable("data", (Certificate) valueRes);
            message.setData(bundle);
            message.what = MessageWhats.WHAT_EDIT_PRO_CERTIFICATE;
            handler.sendMessage(message);
        }
    }
}
