/*
 * Asks the server to withdraw an amount to a named Alipay account, using a verify code. On success
 * it updates the local user's balance or reward and reports to a Handler. The type field is sent
 * to the server and also decides what is updated locally: 0 updates the balance and 1 the reward.
 * onFinish reads the returned amount from the ResponseResult data and, on status 0, forwards it in
 * the WHAT_WITHDRAWING_CASH message bundle under "data".
 */
package com.box.yyej.teacher.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.box.yyej.data.ResponseResult;
import com.box.yyej.teacher.config.ServerConfig;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.task.executer.BaseExecuter;
import com.box.yyej.teacher.task.executer.WithdrawingCashExecuter;
import com.box.yyej.ui.dialog.DialogControl;

import org.json.JSONObject;

/**
 * 提现（余额）
 *
 */
public class WithdrawingCashTask extends BaseTask {
    /**
     * Package-private and set only in the constructor. cash is sent to the server as "money".
     */
    float cash;
    String aliPayName;
    String aliPayAccount;
    String verifyCode;
    int type;

    public WithdrawingCashTask(Handler hanlder, float cash, String aliPayName,
                               String aliPayAccount, String verifyCode, int type, DialogControl dialogControl) {
        super(hanlder, dialogControl);
        this.cash = cash;
        this.aliPayName = aliPayName;
        this.aliPayAccount = aliPayAccount;
        this.verifyCode = verifyCode;
        this.type = type;
    }

    @Override
    protected String[] getMethodData() {
        return new String[]{ServerConfig.getMehtodName(ServerConfig.METHOD_WITHDRAW_CASH),
                ServerConfig.getMehtodVersion(ServerConfig.METHOD_WITHDRAW_CASH)};
    }

    @Override
    protected JSONObject createArguments() {
        JSONObject jo = null;
        try {
            jo = new JSONObject();
            // putOpt skips a null value, so a null name, account or code drops that key from the
            // request instead of sending null.
            jo.putOpt("money", Float.valueOf(cash));
            jo.putOpt("alipayName", aliPayName);
            jo.putOpt("alipayAccount", aliPayAccount);
            jo.putOpt("verifyCode", verifyCode);
            jo.putOpt("type", type);
        } catch (Exception e) {
            jo = null;
        }
        return jo;
    }

    @Override
    protected BaseExecuter getExecuter(String host, String postContent) {
        return new WithdrawingCashExecuter(host, postContent, this);
    }

    @Override
    protected void onPause(boolean goPause) {
    }

    @Override
    protected void onProgress(int progress) {
    }

    @Override
    protected void onDestroy() {
    }

    @Override
    protected void onFinish(Object object) {
        if (object != null) {
            ResponseResult result = (ResponseResult) object;
            int status = result.getState();
            String remark = result.getRemark();
            // The data is cast before the status is checked, so this line needs the result data to
            // be a Float even when the status is not 0. Null or any other type throws here.
            float money = ((Float) result.getData()).floatValue();
            // For example, with type 1 and returned data 50.0, status 0 calls
            // updateUserReward(50.0) and sends status 0 with data 50.0. A type other than 0 or 1
            // updates nothing but still sends the message.
            if (status == 0) {
                if (type == 0)
                    UserManager.getInstance().updateUserBalance(money);
                else if (type == 1) {
                    UserManager.getInstance().updateUserReward(money);
                }
                sendMessage(0, remark, Float.valueOf(money));
            } else {
                // Statuses 3, 20 and 21 go to onFail(9) and return, so the task listener is not
                // told in that case.
                if (status == 3 || status == 21 || status == 20) {
                    onFail(9);
                    return;
                }
                sendMessage(1, remark, null);
            }
        } else {
            onFail(1);
        }
        if (this.taskListener != null)
            this.taskListener.onTaskFinish(this, null);
    }

    @Override
    protected void sendMessage(int status, String remark, Object obj) {
        if (this.handler != null) {
            Message msg = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putInt("status", status);
            bundle.putString("remark", remark);
            // Only the success path passes a Float, so failure messages carry no "data" key.
            if (obj != null)
                bundle.putFloat("data", ((Float) obj).floatValue());
            msg.setData(bundle);
            msg.what = MessageWhats.WHAT_WITHDRAWING_CASH;
            this.handler.sendMessage(msg);
        }
    }
}
