/*
 * Adds, edits or deletes one teaching address on the server and keeps the current user's list of
 * sites in step with the result. The site and operate type are sent as JSON. On success, onFinish
 * either stores the new site with its server id or finds the matching site by id to replace or
 * remove it. The handler then receives status and remark only, and the listener is notified,
 * except for states 3, 20 and 21.
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.Site;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.EditingTeachAddressExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import java.util.List;

import org.json.JSONObject;

/**
 * 描述：编辑教学区域
 */
public class EditingTeachAddressTask extends BaseTask {
    /**
     * Address sent to the server. An add takes its id from the response, while edit and delete
     * match on the id it already holds.
     */
    private Site site;
    /**
     * 1 adds and 2 edits; any other value is handled as a delete.
     */
    private int operateType;

    public EditingTeachAddressTask(Handler hanlder, Site site, int operateType, DialogControl dialog) {
        super(hanlder, dialog);
        this.site = site;
        this.operateType = operateType;
    }

    @Override
    protected String[] getMethodData() {
        return new String[]{
                ServerConfig.getMehtodName(ServerConfig.METHOD_EDIT_TEACH_ADDRESS),
                ServerConfig.getMehtodVersion(ServerConfig.METHOD_EDIT_TEACH_ADDRESS)};
    }

    @Override
    protected JSONObject createArguments() {
        JSONObject arguments = null;
        try {
            arguments = new JSONObject();
            arguments.putOpt("address", Site.createJSONObject(site));
            arguments.putOpt("operateType", operateType);
        } catch (Exception e) {
            e.printStackTrace();
            arguments = null;
        }
        return arguments;
    }

    @Override
    protected BaseExecuter getExecuter(String method, String arguments) {
        return new EditingTeachAddressExecuter(method, arguments, this);
    }

    @Override
    protected void onFinish(Object response) {
        if (response != null){
            ResponseResult responseResult = (ResponseResult) response;
            int state = responseResult.getState();
            String remark = responseResult.getRemark();
            if (state == 0){
                if (operateType == 1){  //添加
                    // The response data is taken as the new id string and is set before the site
                    // is stored.
                    site.setID((String)responseResult.getData());
                    UserManager.getInstance().adddUserSite(site);
                }else{
                    List<Site> sites = UserManager.getInstance().getUser().getSites();
                    // Linear search by id. Only the first match is changed because of the break,
                    // and if no site matches, nothing local changes, though success is still
                    // reported.
                    for (int i = 0; i < sites.size(); i++){
                        Site s = sites.get(i);
                        if (s != null && s.getID().equals(site.getID())){
                            if (operateType == 2){  //编辑
                                // The entry is replaced in place and the whole list is then saved.
                                sites.set(i, site);
                                UserManager.getInstance().updateUserAddresses(sites);
                            }else  //删除
                                UserManager.getInstance().deleteUserSite(sites.get(i).getID());
                            break;
                        }
                    }
                }
                // No data is attached, so receivers must read the updated sites from UserManager.
                sendMessage(0, remark, null);
            }else if (state == 3 || state == 21 || state == 20){
                onFail(9);
                // States 3, 20 and 21 call onFail(9) and return before the listener call.
                return;
            }else
                sendMessage(1, remark, null);
        }else{
            // A null response gives failure 1 and still reaches the listener.
            onFail(1);
        }

        if (taskListener != null){
            taskListener.onTaskFinish(EditingTeachAddressTask.this, null);
        }
    }

    @Override
    protected void sendMessage(int status, String valueStr, Object valueRes) {
        if (handler != null) {
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putInt("status", status);
            bundle.putString("remark", valueStr);
            message.setData(bundle);
            message.what = MessageWhats.WHAT_EDIT_TEACH_ADDRESS;
            handler.sendMessage(message);
        }
    }
}
