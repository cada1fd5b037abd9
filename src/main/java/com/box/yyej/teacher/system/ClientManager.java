/*
 * Holds process-wide client state (the in-memory login session, the push client ID and the
 * home-page banners) in one lazily created instance. It also reads the app's version, signing
 * certificate and device details from the Android package manager and system settings. Every
 * package query goes through one private helper that turns a missing package into null, and each
 * caller maps that null to its own fallback.
 */
package com.box.yyej.teacher.system;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.provider.Settings;

import com.box.base.utils.StringHelper;
import com.box.yyej.data.ClientInfo;
import com.box.yyej.sqlite.db.Banner;
import com.box.yyej.teacher.TeacherApplication;

import java.util.ArrayList;

/**
 * Client 管理器
 *
 */

public class ClientManager {

    /**
     * Volatile so that the double-checked lazy creation in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile ClientManager manager;

    public static ClientManager getInstance() {
        // The first check skips the lock once the instance exists; the second check, made under
        // the lock, keeps two racing threads from each creating one.
        if (manager == null) {
            synchronized (ClientManager.class) {
                if (manager == null) {
                    manager = new ClientManager();
                }
            }
        }
        return manager;
    }

    /** 登录会话，只在内存中 */
    private volatile String session;
    /** 推送的 ClientID */
    private String clientId;
    /** 首页轮播 */
    private ArrayList<Banner> banners;

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public ArrayList<Banner> getBanners() {
        return banners;
    }

    public void setBanners(ArrayList<Banner> banners) {
        this.banners = banners;
    }

    /**
     * Forgets what belongs to the previous account; the session of the new login stays.
     */
    public void reset() {
        // Only the banners are dropped; clientId is kept as well.
        banners = null;
    }

    public String getPackageName() {
        return TeacherApplication.getInstance().getPackageName();
    }

    public String getClientVersion() {
        PackageInfo info = getPackageInfo(0);
        return info == null ? null : info.versionName;
    }

    public int getClientVersionCode() {
        PackageInfo info = getPackageInfo(0);
        // 0 stands for an unknown version code when the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * MD5 of the app's signing certificate; null when the app carries none.
     */
    public String getSign() {
        PackageInfo info = getPackageInfo(PackageManager.GET_SIGNATURES);
        Signature[] signatures = info == null ? null : info.signatures;
        if (signatures == null || signatures.length == 0) {
            return null;
        }
        // Only the first signature is hashed, over its hex character form from toCharsString.
        return StringHelper.toMD5(signatures[0].toCharsString());
    }

    public ClientInfo getClientInfo() {
        Context context = TeacherApplication.getInstance();
        // ANDROID_ID serves as the device identifier, sent along with the version name, the OS
        // release and the model.
        String deviceId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return new ClientInfo(getClientVersion(), Build.VERSION.RELEASE, Build.MODEL, deviceId);
    }

    private PackageInfo getPackageInfo(int flags) {
        Context context = TeacherApplication.getInstance();
        try {
            // Looks up the app's own package. NameNotFoundException becomes null, which
            // getClientVersion and getSign turn into null and getClientVersionCode turns into 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
