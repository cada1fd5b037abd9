/*
 * Stand-in for the xUtils library (com.lidroid.xutils), written for this project: a small
 * working replacement of the modified xUtils 2 that the app was built with.
 */
package com.lidroid.xutils;

import android.content.Context;

import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * A small key/value cache of strings kept in files under the app's cache directory ("ACache").
 * A value put with a save time expires that many seconds later: reading it then gives null and
 * removes it.
 */
public class ACache {

	private static final String DIR_NAME = "ACache";
	private static final Charset UTF_8 = Charset.forName("UTF-8");
	private static final Map<String, ACache> INSTANCES = new HashMap<String, ACache>();

	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
	}

	/** The cache of the app. */
	public static ACache get(Context context) {
		File dir = new File(context.getCacheDir(), DIR_NAME);
		synchronized (INSTANCES) {
			ACache cache = INSTANCES.get(dir.getAbsolutePath());
			if (cache == null) {
				cache = new ACache(dir);
				INSTANCES.put(dir.getAbsolutePath(), cache);
			}
			return cache;
		}
	}

	private File file(String key) {
		return new File(dir, String.valueOf(key.hashCode()));
	}

	/**
	 * Stores the value under the key; it expires saveTime seconds from now (a time of 0 or less
	 * has expired already).
	 */
	public synchronized void put(String key, String value, int saveTime) {
		long expiry = System.currentTimeMillis() + saveTime * 1000L;
		write(key, expiry + "\n" + (value == null ? "" : value));
	}

	private void write(String key, String content) {
		if (!dir.exists() && !dir.mkdirs()) {
			LogUtils.e("cannot create cache dir " + dir);
			return;
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(file(key));
			out.write(content.getBytes(UTF_8));
		} catch (IOException e) {
			LogUtils.e(e.getMessage(), e);
		} finally {
			close(out);
		}
	}

	/** The value of the key, or null when there is none or it has expired. */
	public synchronized String getAsString(String key) {
		File file = file(key);
		if (!file.exists()) {
			return null;
		}
		String content = read(file);
		if (content == null) {
			return null;
		}
		int newline = content.indexOf('\n');
		long expiry;
		try {
			expiry = Long.parseLong(content.substring(0, newline));
		} catch (RuntimeException e) {
			file.delete();
			return null;
		}
		if (System.currentTimeMillis() >= expiry) {
			file.delete();
			return null;
		}
		return content.substring(newline + 1);
	}

	private String read(File file) {
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			byte[] data = new byte[(int) file.length()];
			int off = 0;
			int n;
			while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
				off += n;
			}
			return new String(data, 0, off, UTF_8);
		} catch (IOException e) {
			LogUtils.e(e.getMessage(), e);
			return null;
		} finally {
			close(in);
		}
	}

	/** Removes every value. */
	public synchronized void clear() {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}
}
