/*
 * Stand-in support (no outside SDK): the one way the SDK stand-ins of this folder (chat, push,
 * upload, address search) reach the backend replacement. Base URL: Java system property
 * "yyej.server", default "http://localhost:28081". Every call is a JSON POST to
 * <base>/sdk/<name> answered with a JSON object; work runs on a worker thread and answers are
 * delivered on the main thread. The SDKs' broadcasts to the app go out one after another.
 */
package sdkstub;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class SdkServer {

	/** Answer of an asynchronous call, on the main thread: exactly one of the two. */
	public interface Callback {
		void onAnswer(JSONObject answer);

		void onError(String message);
	}

	/** Progress of an upload: bytes of the file sent so far, of the whole. */
	public interface ProgressListener {
		void onProgress(long sent, long total);
	}

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private static final ExecutorService WORKERS = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "sdk-stub");
			t.setDaemon(true);
			return t;
		}
	});

	private SdkServer() {
	}

	/** "<yyej.server>/sdk/" + name */
	public static String url(String name) {
		String base = System.getProperty("yyej.server", "http://localhost:28081");
		while (base.endsWith("/")) {
			base = base.substring(0, base.length() - 1);
		}
		return base + "/sdk/" + name;
	}

	public static void runOnMain(Runnable r) {
		MAIN.post(r);
	}

	public static void runInBackground(Runnable r) {
		WORKERS.execute(r);
	}

	private static final ArrayDeque<Intent> BROADCASTS = new ArrayDeque<Intent>();
	private static Context broadcastContext;
	private static boolean broadcasting;

	/**
	 * Sends the broadcast of an SDK to the app, from the main thread, once the ones sent before it
	 * have reached their receivers (one at a time, as the device's broadcast queue delivers them).
	 */
	public static void broadcast(final Context context, final Intent intent) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				if (context != broadcastContext) { // a new application: nothing of the old one is pending
					BROADCASTS.clear();
					broadcasting = false;
					broadcastContext = context;
				}
				BROADCASTS.add(intent);
				if (!broadcasting) {
					nextBroadcast();
				}
			}
		});
	}

	private static void nextBroadcast() {
		Intent intent = BROADCASTS.poll();
		broadcasting = intent != null;
		if (intent != null) {
			broadcastContext.sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
				@Override
				public void onReceive(Context c, Intent i) {
					nextBroadcast();
				}
			}, MAIN, 0, null, null);
		}
	}

	/** Blocking POST of a JSON body; the answer must be a JSON object. */
	public static JSONObject post(String name, JSONObject body) throws IOException {
		byte[] bytes = body.toString().getBytes("UTF-8");
		HttpURLConnection conn = open(name);
		try {
			conn.setFixedLengthStreamingMode(bytes.length);
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			return readAnswer(conn);
		} finally {
			conn.disconnect();
		}
	}

	/** POST on a worker thread; the answer comes on the main thread. */
	public static void postAsync(final String name, final JSONObject body, final Callback callback) {
		runInBackground(new Runnable() {
			@Override
			public void run() {
				try {
					final JSONObject answer = post(name, body);
					runOnMain(new Runnable() {
						@Override
						public void run() {
							callback.onAnswer(answer);
						}
					});
				} catch (final IOException e) {
					runOnMain(new Runnable() {
						@Override
						public void run() {
							callback.onError(String.valueOf(e.getMessage()));
						}
					});
				}
			}
		});
	}

	/**
	 * Blocking POST of {fields..., "data": base64 of the file}; the file is streamed in parts and
	 * each part is reported to progress (on the calling thread). cancel, when it turns true, stops
	 * the transfer with an IOException.
	 */
	public static JSONObject postFile(String name, JSONObject fields, File file, ProgressListener progress,
			boolean[] cancel) throws IOException {
		long total = file.length();
		String head = fields.toString();
		head = head.substring(0, head.length() - 1) + (fields.length() > 0 ? "," : "") + "\"data\":\"";
		byte[] prefix = head.getBytes("UTF-8");
		byte[] suffix = "\"}".getBytes("UTF-8");
		long encoded = (total + 2) / 3 * 4;
		HttpURLConnection conn = open(name);
		InputStream in = new FileInputStream(file);
		try {
			conn.setFixedLengthStreamingMode(prefix.length + encoded + suffix.length);
			OutputStream out = conn.getOutputStream();
			out.write(prefix);
			if (total == 0 && progress != null) {
				progress.onProgress(0, 0);
			}
			byte[] buf = new byte[3 * 16384];
			long sent = 0;
			int n;
			while ((n = readFully(in, buf)) > 0) {
				if (cancel != null && cancel[0]) {
					throw new IOException("cancelled");
				}
				out.write(Base64.encode(buf, 0, n, Base64.NO_WRAP));
				sent += n;
				if (progress != null) {
					progress.onProgress(sent, total);
				}
			}
			out.write(suffix);
			out.close();
			return readAnswer(conn);
		} finally {
			in.close();
			conn.disconnect();
		}
	}

	private static int readFully(InputStream in, byte[] buf) throws IOException {
		int off = 0;
		while (off < buf.length) {
			int n = in.read(buf, off, buf.length - off);
			if (n < 0) {
				break;
			}
			off += n;
		}
		return off;
	}

	private static HttpURLConnection open(String name) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url(name)).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		return conn;
	}

	private static JSONObject readAnswer(HttpURLConnection conn) throws IOException {
		int code = conn.getResponseCode();
		InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				bytes.write(buf, 0, n);
			}
			in.close();
		}
		String text = bytes.toString("UTF-8");
		if (code >= 400) {
			throw new IOException("HTTP " + code + " " + text);
		}
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			throw new IOException("not JSON: " + text);
		}
	}
}
