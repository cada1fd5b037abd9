package com.box.yyej.teacher;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's media store for the tests (Robolectric has none): pictures inserted or scanned are
 * kept as files and answered by id, as the camera, the gallery and the crop screens use it.
 */
public class GalleryProvider extends ContentProvider {

	private final Map<Long, File> files = new HashMap<Long, File>();

	/** Registers the store under the media authority of the running test. */
	static void install() {
		Robolectric.setupContentProvider(GalleryProvider.class, MediaStore.AUTHORITY);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	/** A new entry for the file; its streams read and write the file. */
	private Uri add(final File file) {
		long id = files.size() + 1;
		files.put(id, file);
		Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
		ShadowContentResolver resolver = shadowOf(getContext().getContentResolver());
		resolver.registerInputStreamSupplier(uri, new Supplier<InputStream>() {
			@Override
			public InputStream get() {
				try {
					return new FileInputStream(file);
				} catch (IOException e) {
					throw new IllegalStateException(e);
				}
			}
		});
		resolver.registerOutputStreamSupplier(uri, new Supplier<OutputStream>() {
			@Override
			public OutputStream get() {
				try {
					return new FileOutputStream(file);
				} catch (IOException e) {
					throw new IllegalStateException(e);
				}
			}
		});
		return uri;
	}

	private File file(Uri uri) throws FileNotFoundException {
		File file = null;
		try {
			file = files.get(ContentUris.parseId(uri));
		} catch (RuntimeException e) {
			// not a picture's uri
		}
		if (file == null) {
			throw new FileNotFoundException(String.valueOf(uri));
		}
		return file;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return add(new File(getContext().getCacheDir(), "gallery" + (files.size() + 1) + ".jpg"));
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		// MediaStore.scanFile: the file gets an entry
		Bundle out = new Bundle();
		if (arg != null) {
			out.putParcelable(Intent.EXTRA_STREAM, add(new File(arg)));
		}
		return out;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
		try {
			cursor.addRow(new Object[] { file(uri).getAbsolutePath() });
		} catch (FileNotFoundException e) {
			// an empty answer
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return files.containsKey(ContentUris.parseId(uri)) ? 1 : 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return files.remove(ContentUris.parseId(uri)) != null ? 1 : 0;
	}
}
