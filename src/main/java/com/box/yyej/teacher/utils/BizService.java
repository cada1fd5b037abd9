/*
 * Holds one shared upload client and the credentials that authorize it, kept both in static fields
 * and in a preferences file. init must run first: it reads the stored credentials, authorizes the
 * upload library with the app id, user id and signature, then creates the upload manager that
 * getUploadManager and changeUploadEnv use. updateSign replaces the credentials, authorizes again
 * and stores them, but only while the environment is the normal one.
 */
package com.box.yyej.teacher.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.tencent.upload.Const;
import com.tencent.upload.UploadManager;

public class BizService {
    public static String APPID = "YOUR_APP_ID";
    public static String AK = "YOUR_SECRET_ID";
    public static String USERID = "123456";
    public static String SIGN;

    public static Const.ServerEnv ENVIRONMENT;

    private static BizService sIntance = null;
    private final static byte[] INSTANCE_LOCK = new byte[0];

    private UploadManager mUploadManager;
    private SharedPreferences mSharedPreferences;

    /**
     * Creates the instance lazily on the first call; later calls return the same object.
     */
    public static synchronized BizService getInstance() {
        if (null == sIntance) {
            synchronized (INSTANCE_LOCK) {
                if (null == sIntance) {
                    sIntance = new BizService();
                }
            }
        }
        return sIntance;
    }

    private BizService() {
    }

    public void init(Context context) {
        // Mode 0 opens the file as private to the app.
        mSharedPreferences = context.getSharedPreferences("cloud_sign", 0);
        loadSign();
        UploadManager.authorize(APPID, USERID, SIGN);
        mUploadManager = new UploadManager(context, null);
    }

    public UploadManager getUploadManager() {
        return mUploadManager;
    }

    public void changeUploadEnv(Const.ServerEnv env) {
        // Skips the call to the upload manager when the environment is unchanged.
        if (ENVIRONMENT != env) {
            ENVIRONMENT = env;
            mUploadManager.setServerEnv(ENVIRONMENT);
        }
    }

    public void updateSign(String appid, String ak, String userid, String sign) {
        APPID = appid;
        AK = ak;
        USERID = userid;
        SIGN = sign;
        UploadManager.authorize(appid, USERID, sign);
        saveSign();
    }

    private void loadSign() {
        APPID = mSharedPreferences.getString("appid", "YOUR_APP_ID");
        USERID = mSharedPreferences.getString("userid", "123456");
        AK = mSharedPreferences.getString("ak", "YOUR_SECRET_ID");
        // Each key falls back to its default when nothing has been saved, for example on first
        // run.
        SIGN = mSharedPreferences.getString("sign", "YOUR_SIGN");
        Log.i("Demo", "load appid=" + APPID + " userid=" + USERID);
    }

    private void saveSign() {
        // ENVIRONMENT starts null, so nothing is saved until changeUploadEnv has set NORMAL; until
        // then the values live only in the static fields.
        if (ENVIRONMENT == Const.ServerEnv.NORMAL) {
            Log.i("Demo", "save appid=" + APPID + " userid=" + USERID);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString("appid", APPID);
            editor.putString("ak", AK);
            editor.putString("userid", USERID);
            editor.putString("sign", SIGN);
            // commit writes synchronously on the calling thread.
            editor.commit();
        }
    }

}
