package com.box.yyej.teacher;

import com.box.base.utils.StringHelper;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The backend replacement (stubs/server/server.py) for the tests: started once per JVM on a free
 * localhost port, which the app reads from the system property yyej.server; reset to its data file
 * before each test.
 */
public final class Backend {

	private static final String PROPERTY = "yyej.server";
	private static final Map<String, String> SMS = new ConcurrentHashMap<String, String>();
	private static String base;

	private Backend() {
	}

	/** Starts the server if needed, resets its state and returns its base URL. */
	public static synchronized String start() throws Exception {
		if (base == null) {
			base = System.getProperty(PROPERTY);
		}
		if (base == null) {
			new File("target").mkdirs();
			ProcessBuilder pb = new ProcessBuilder("python3", "stubs/server/server.py", "--port", "0");
			pb.redirectError(ProcessBuilder.Redirect.appendTo(new File("target/backend.log")));
			final Process process = pb.start();
			final BufferedReader out = new BufferedReader(new InputStreamReader(
					process.getInputStream(), StandardCharsets.UTF_8));
			String ready = out.readLine();
			if (ready == null || !ready.startsWith("READY ")) {
				throw new IllegalStateException("backend did not start: " + ready);
			}
			base = "http://localhost:" + ready.substring(6).trim();
			System.setProperty(PROPERTY, base);
			Thread reader = new Thread("backend-stdout") {
				@Override
				public void run() {
					try {
						for (String line; (line = out.readLine()) != null;) {
							String[] parts = line.split(" ");
							if (parts.length == 3 && "SMS".equals(parts[0])) {
								SMS.put(parts[1], parts[2]);
							}
						}
					} catch (Exception e) {
						// the server ended
					}
				}
			};
			reader.setDaemon(true);
			reader.start();
			Runtime.getRuntime().addShutdownHook(new Thread() {
				@Override
				public void run() {
					process.destroy();
				}
			});
		}
		post("/reset", "{}");
		SMS.clear();
		return base;
	}

	/**
	 * The last SMS code the server sent to this phone, null if none; its line may come a moment
	 * after the server's answer.
	 */
	public static String smsCode(String phone) {
		for (int i = 0; i < 100 && !SMS.containsKey(phone); i++) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				break;
			}
		}
		return SMS.get(phone);
	}

	/** Calls a method of the app's router as the app would, with the given session and args. */
	public static JSONObject call(String method, String sessionId, JSONObject args) throws Exception {
		JSONObject body = new JSONObject();
		body.put("method", "teacher." + method);
		body.put("v", "2.0");
		body.putOpt("sessionId", sessionId);
		body.put("args", args == null ? new JSONObject() : args);
		return new JSONObject(post("/v2-yyej-service/router/rest", body.toString()));
	}

	/** The data file's teacher as the server keeps it now (as its login answers it). */
	public static JSONObject serverTeacher() throws Exception {
		JSONObject args = new JSONObject().put("phone", AppTest.PHONE).put("password",
				StringHelper.toMD5(AppTest.PASSWORD));
		return call("login", null, args).getJSONObject("data").getJSONObject("teacher");
	}

	/** A new session of an account of the data files (all have the password 123456). */
	public static String session(String phone) throws Exception {
		JSONObject args = new JSONObject().put("phone", phone).put("password", StringHelper.toMD5(AppTest.PASSWORD));
		return call("login", null, args).getJSONObject("data").getString("sessionId");
	}

	/** A page of the server, as text. */
	public static String page(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		try {
			Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
			return s.hasNext() ? s.next() : "";
		} finally {
			in.close();
		}
	}

	static String post(String path, String body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
		OutputStream os = conn.getOutputStream();
		os.write(body.getBytes(StandardCharsets.UTF_8));
		os.close();
		InputStream in = conn.getInputStream();
		Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
		String text = s.hasNext() ? s.next() : "";
		in.close();
		return text;
	}
}
