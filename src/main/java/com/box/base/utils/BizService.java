package com.box.base.utils;

import android.content.Context;

import com.tencent.upload.UploadManager;

/**
 * Holds the photo upload manager of the cloud storage, set up with the credentials the server's
 * configuration gives (app id, user id, signature).
 */
public class BizService {

	private static BizService instance;

	private UploadManager uploadPhotoManager;
	private String appId;
	private String userId;
	private String sign;

	private BizService() {
	}

	public static synchronized BizService getInstance() {
		if (instance == null) {
			instance = new BizService();
		}
		return instance;
	}

	/** Signs in to the cloud storage with these credentials and creates the upload manager. */
	public void init(Context context, String appId, String userId, String sign) {
		this.appId = appId;
		this.userId = userId;
		this.sign = sign;
		UploadManager.authorize(appId, userId, sign);
		uploadPhotoManager = new UploadManager(context, null);
	}

	/** The photo upload manager, null until init has run. */
	public UploadManager getUploadPhotoManager() {
		return uploadPhotoManager;
	}

	/** The signature uploads are authorised with. */
	public String getSIGN() {
		return sign;
	}

	public String getAppId() {
		return appId;
	}

	public String getUserId() {
		return userId;
	}
}
