package com.pluck.library.utils;

import android.content.Context;

import com.box.base.application.BoxApplication;

import java.io.File;

/**
 * Where the app writes its files: its folder on the external storage when there is one, else its
 * internal files folder.
 */
public class MultiCard {

	private static MultiCard instance;

	private MultiCard() {
	}

	public static synchronized MultiCard getInstance() {
		if (instance == null) {
			instance = new MultiCard();
		}
		return instance;
	}

	/**
	 * The path of a file of that name in the app's write folder; the path is given even when the
	 * folder cannot be created.
	 */
	public String getWritePathIgnoreError(String fileName) {
		Context context = BoxApplication.getInstance();
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, fileName).getAbsolutePath();
	}
}
