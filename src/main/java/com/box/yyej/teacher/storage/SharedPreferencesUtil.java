/*
 * Stores per-account settings in a private SharedPreferences file, named by putting the account
 * string in front of a fixed suffix. It offers typed getters and setters for the user id, the
 * session, the encoded credentials, per-version "used" flags and several guide and tip flags. One
 * shared instance is held statically. getInstance replaces it with a new instance bound to another
 * file when the account differs, or when the current file's guide flag is not true. The setters
 * write through an Editor and call commit. The no-argument getInstance binds to a fixed common
 * account name.
 */
package com.box.yyej.teacher.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.box.base.application.BoxApplication;
import com.box.yyej.sqlite.db.Person;
import com.box.yyej.teacher.TeacherApplication;
import com.lidroid.xutils.util.LogUtils;
import com.pluck.library.utils.Base64;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 应用数据配置文件操作工具类。
 * <p>
 * 目前应用数据配置文件中包含的信息如下：
 * <ul>
 * <li>当前用户的ID（初始化为空字符串）；</li>
 * <li>当前用户的登录帐号（登录帐号和密码均通过Base64编码存储）；</li>
 * <li>当前用户的登录会话标识（初始化为空字符串）；</li>
 * <li>当前客户端是否已使用。</li>
 * </ul>
 * </p>
 */
public class SharedPreferencesUtil {

	public static final String sPrefsFileName = "Box_PrefsFile";
	private static final String CURRENT_USER_ID = "current_user_id";
	private static final String CURRENT_USER = "current_user";
	private static final String CURRENT_USER_SESSION = "current_user_session";
	/**
	 * Format pattern: the client version replaces %s, so version 2.1 gives the key
	 * 2.1_version_name_used, one flag per version.
	 */
	private static final String VERSION_NAME_USED = "%s_version_name_used";
	private static final String IS_GUIDE = "is_guide";
	private static final String IS_HOME_GUIDE = "is_home_guide";
	public final String GUIDE_MASK = "guide_mask";
	private static final String IS_FIRST_REGISTER = "is_first_register";
	private static final String IS_NEED_PULL_TIP = "is_need_pull_tip";

	/**
	 * Stays null only if getSharedPreferences threw inside the constructor; isGuide is the only
	 * accessor that checks for null before using it.
	 */
	private SharedPreferences settings;
	/* 单例实例 */
	private static SharedPreferencesUtil instance = null;

	/**
	 * Static, so it holds the account of the most recently built instance, and getInstance
	 * compares against it.
	 */
	private static String currentAccount = "";

	/* 同步锁 */
	private final Lock lock = new ReentrantLock();

	private SharedPreferencesUtil(Context context, String account) {
	    currentAccount = account;
		if (TextUtils.isEmpty(account)) {
			throw new IllegalArgumentException("account can not be empty.");
		}
		
		// Each account gets its own file: account 1001 reads 1001Box_PrefsFile, so the settings of
		// different accounts are kept apart.
		String realPrefFileName = account + sPrefsFileName;
		lock.lock();
		try {
			settings = context.getApplicationContext().getSharedPreferences(
					realPrefFileName, Context.MODE_PRIVATE);
		} catch (Exception e) {
			LogUtils.e(e.getMessage(), e);
		} finally {
			lock.unlock();
		}
	}

	public static SharedPreferencesUtil getInstance() {
		return getInstance("com.box.share.preference.common");
	}
	
	public static SharedPreferencesUtil getInstance(String account) {
		// The application object serves as the context, so the preferences lookup does not depend
		// on any activity.
		Context context = TeacherApplication.getInstance();
		
		if(instance == null) {
			instance = new SharedPreferencesUtil(context, account);
		} else {
			if (TextUtils.isEmpty(account)) {
				throw new IllegalArgumentException("account can not be empty.");
			}
			
			// A new instance is built on an account change and also whenever the current file
			// holds no true guide flag, so repeated calls with the same account can return
			// different objects.
			if(!account.equals(currentAccount)  ||  !instance.isGuide()) {
				instance = new SharedPreferencesUtil(context, account);
			}
		}
		
		return instance;

	}

	/**
	 * 获取配置文件的数据访问对象。
	 * 
	 * @return SharedPreferences
	 */
	public SharedPreferences getSharedPreferences() {
		return settings;
	}

	/**
	 * 清除配置文件数据。
	 * <p>
	 * 通过Editor对象清除配置文件。
	 * </p>
	 */
	public void clearAllData() {
		LogUtils.i("清除配置文件");
		// Only the keys of this account's file are removed; files of other accounts are left as
		// they are.
		SharedPreferences.Editor editor = settings.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * 获得设备是否登录系统
	 * 
	 * @return boolean 登录：true　　未登录: false
	 */
	@Deprecated
	public boolean isLogined() {
		return BoxApplication.getInstance().isLogin();
	}

	/**
	 * 设置当前用户的ID。
	 * 
	 * @param userId
	 * @return boolean
	 */
	public boolean setCurrentUserId(String userId) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(CURRENT_USER_ID, userId);
		editor.commit();

		return true;
	}

	/**
	 * 设置当前用户的登录帐号及密码。
	 * <p>
	 * 帐号及密码使用"-"分割作为一个字符串，经Base64编码后存入配置文件。
	 * </p>
	 * 
	 * @param account
	 * @param password
	 * @return boolean
	 */
	public boolean setCurrentUser(String account, String password) {
		SharedPreferences.Editor editor = settings.edit();
		try {
			// Account and password are joined as account-password before UTF-8 encoding; any
			// exception returns false with nothing committed.
			StringBuffer sb = new StringBuffer(account);
			sb.append("-");
			sb.append(password);
			editor.putString(CURRENT_USER,
					Base64.encode(sb.toString().getBytes("UTF-8")));
		} catch (Exception e) {
			LogUtils.e(e.getMessage(), e);
			return false;
		}
		editor.commit();

		return true;
	}

	/**
	 * 获取当前登录用户的登录帐号及密码
	 * <p>
	 * 帐号及密码使用"-"分割作为一个字符串，经Base64编码后存入配置文件。
	 * 取出后经过Base64解码和"-"分割转为登录对象。
	 * </p>
	 * 
	 * @return Person
	 */
	public Person getCurrentUser() {
		try {
			String tempStr = null;
			tempStr = settings.getString(CURRENT_USER, null);

			if (!TextUtils.isEmpty(tempStr)) {
				// 只按第一个"-"分割，密码中可以包含"-"
				String[] strArray = new String(Base64.decode(tempStr), "UTF-8")
						.split("-", 2);
				Person user = new Person();
				// For the decoded text user-a-b, a split limited to 2 gives account user and
				// password a-b; text with no dash yields one element, so reading index 1 throws
				// and the catch returns null.
				user.setAccount(strArray[0]);
				user.setPassword(strArray[1]);
				return user;
			}
		} catch (Exception e) {
		    LogUtils.e(e.getMessage(), e);
		}
		// Null both when nothing is stored and when decoding or splitting fails.
		return null;
	}

	/**
	 * 设置用户登录后的会话标识。
	 * 
	 * @param session
	 * @return boolean
	 */
	public boolean setCurrentUserSession(String session) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(CURRENT_USER_SESSION, session);
		editor.commit();

		return true;
	}

	/**
	 * 获取当前登录用户的ID
	 * 
	 * @return String
	 */
	public String getCurrentUserId() {
		return settings.getString(CURRENT_USER_ID, "");
	}

	/**
	 * 获取当前会话的session.
	 * 
	 * @return String
	 */
	public String getCurrentUserSession() {
		return settings.getString(CURRENT_USER_SESSION, "");
	}

	/**
	 * 设置指定版本的客户端是否已使用。
	 * 
	 * @param clientVersion
	 * @param value
	 * @return boolean
	 */
	public boolean setClientUsed(String clientVersion, boolean value) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(String.format(VERSION_NAME_USED, clientVersion),
				value);
		// Unlike the other setters, this one returns the actual result of commit.
		return editor.commit();
	}

	/**
	 * 判断指定版本的客户端是否已使用
	 * 
	 * @param clientVersion
	 * @return
	 */
	public boolean clientIsUsed(String clientVersion) {
		return settings.getBoolean(
				String.format(VERSION_NAME_USED, clientVersion), false);
	}

	/**
	 * 表示是否为新手需要引导，true:为新手引导
	 * @param isGuide
	 * @return
	 */
    public boolean setGuide(Boolean isGuide) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(IS_GUIDE, isGuide);
        editor.commit();

        return true;
    }

    /**
     * 是否需要挂出新手引导，true：挂出
     * @return
     */
    public boolean isGuide() {
        // The null check lets getInstance call this even when the file failed to open; a missing
        // key reads as false.
        return settings != null ? settings.getBoolean(IS_GUIDE, false) : false;
    }
    
    /**
     * 表示是否需要首页新手引导，true:需要引导
     * @param isGuide
     * @return
     */
    public boolean setHomeGuide(Boolean isGuide) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(IS_HOME_GUIDE, isGuide);
        editor.commit();

        return true;
    }
    
    /**
     * 是否需要挂出首页新手引导，true:挂出
     * @return
     */
    public boolean isHomeGuide() {
        return settings.getBoolean(IS_HOME_GUIDE, false);
    }

    /**
     * 设置是否为首次注册登录，true:首次注册登录
     * @param isFirstRegister
     * @return
     */
    public boolean setFirstRegister(Boolean isFirstRegister) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(IS_FIRST_REGISTER, isFirstRegister);
        editor.commit();

        return true;
    }
    
    /**
     * 是否为首次注册登录，缺省为false
     * @return
     */
    public boolean isFirstRegister() {
        return settings.getBoolean(IS_FIRST_REGISTER, false);
    }
    

    /**
     * 下拉刷新功能使用，用于控制是否显示下拉刷新的提示动画。
     * 
     * @param flag
     * @return
     */
    public boolean setNeedPullRefreshTip(boolean flag) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(IS_NEED_PULL_TIP, flag);
		editor.commit();
		
		return true;
	}

    /**
     * 是否需要显示下拉刷新提示，缺省为true
     * @return
     */
    public boolean isNeedPullRefreshTip() {
		// Defaults to true, so the tip keeps showing until false is stored through
		// setNeedPullRefreshTip.
		return settings.getBoolean(IS_NEED_PULL_TIP, true);
	}
}
