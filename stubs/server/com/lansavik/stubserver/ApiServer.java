/*
 * Stands in for the maker's API server, a host that can't be had here: the update check
 * (update.example/api/checkupdate), feedback (feedback.example/Account/Feedback), statistics
 * (stats.example/Log/Report), device-name adaptation (models.example/Models/api/Adaptation) and
 * file downloads (products.example/api/downjump?id=N). It answers from the releases, model
 * table and files it is given, and keeps what it is sent. The app's URLs stay as written:
 * useAsProxy(port) makes HttpURLConnection send them to this server through the JVM's
 * http.proxyHost/http.proxyPort properties.
 */
package com.lansavik.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ApiServer {

	/** A release of a product: what checkupdate offers and the file downjump serves for it. */
	public static final class Release {
		public final String productCode;
		public final int versionCode;
		public final String version;
		public final String info;
		public final boolean force;
		public final int fileId;

		Release(String productCode, int versionCode, String version, String info, boolean force, int fileId) {
			this.productCode = productCode;
			this.versionCode = versionCode;
			this.version = version;
			this.info = info;
			this.force = force;
			this.fileId = fileId;
		}
	}

	/** One stored feedback post. */
	public static final class Feedback {
		public final String device;
		public final String username;
		public final String content;

		Feedback(String device, String username, String content) {
			this.device = device;
			this.username = username;
			this.content = content;
		}
	}

	/** One stored statistics report: UserData is kept as the JSON text the app sent. */
	public static final class Report {
		public final String logType;
		public final String subType;
		public final String userData;

		Report(String logType, String subType, String userData) {
			this.logType = logType;
			this.subType = subType;
			this.userData = userData;
		}
	}

	/** An update check as it arrived. */
	public static final class Check {
		public final String productCode;
		public final int versionCode;
		public final String pcid;

		Check(String productCode, int versionCode, String pcid) {
			this.productCode = productCode;
			this.versionCode = versionCode;
			this.pcid = pcid;
		}
	}

	private static final String DOWNJUMP = "http://products.example/api/downjump?id=";
	/** Ids given to release files, clear of the companion apps' 13 and 88. */
	private static final int FIRST_RELEASE_ID = 1000;

	private final List<Release> releases = new ArrayList<Release>();
	private final List<String[]> models = new ArrayList<String[]>();
	private final Map<Integer, byte[]> files = new HashMap<Integer, byte[]>();
	private final List<Feedback> feedback = new ArrayList<Feedback>();
	private final List<Report> reports = new ArrayList<Report>();
	private final List<Check> checks = new ArrayList<Check>();
	private int nextReleaseId = FIRST_RELEASE_ID;

	private HttpServer server;
	private ExecutorService executor;

	/** Starts on a free port of 127.0.0.1. */
	public static ApiServer start() throws IOException {
		ApiServer s = new ApiServer();
		s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "ApiServer");
			t.setDaemon(true);
			return t;
		});
		s.server.setExecutor(s.executor);
		s.server.createContext("/", s::handle);
		s.server.start();
		return s;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** Points every plain-http request of this JVM (HttpURLConnection) at this server. */
	public void useAsProxy() {
		useAsProxy(port());
	}

	public static void useAsProxy(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	public static void clearProxy() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Stops the server, and clears the proxy setting if it points here. */
	public void stop() {
		if (String.valueOf(port()).equals(System.getProperty("http.proxyPort"))) {
			clearProxy();
		}
		server.stop(0);
		executor.shutdownNow();
	}

	// ---- given data ----

	/** Gives a release and the file served for it; returns the DownUrl checkupdate will name. */
	public synchronized String addRelease(String productCode, int versionCode, String version, String info,
			boolean force, byte[] apk) {
		int id = nextReleaseId++;
		files.put(id, apk);
		releases.add(new Release(productCode, versionCode, version, info, force, id));
		return DOWNJUMP + id;
	}

	/** Gives a model table entry; a null device, model or product matches any value. */
	public synchronized void addModel(String device, String model, String product, String name) {
		models.add(new String[]{device, model, product, name});
	}

	/** Gives the file served for downjump?id=id (13 and 88 are the companion apps). */
	public synchronized void putFile(int id, byte[] bytes) {
		files.put(id, bytes);
	}

	// ---- stored data ----

	public synchronized List<Feedback> getFeedback() {
		return new ArrayList<Feedback>(feedback);
	}

	public synchronized List<Report> getReports() {
		return new ArrayList<Report>(reports);
	}

	public synchronized List<Check> getChecks() {
		return new ArrayList<Check>(checks);
	}

	// ---- requests ----

	private void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String host = uri.getHost();
			if (host == null) {
				host = ex.getRequestHeaders().getFirst("Host");
			}
			host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
			boolean direct = host.isEmpty() || host.equals("127.0.0.1") || host.equals("localhost");
			String path = uri.getPath();
			Map<String, String> query = parseForm(uri.getRawQuery());
			String method = ex.getRequestMethod();

			if ((direct || host.equals("update.example")) && path.equals("/api/checkupdate") && method.equals("GET")) {
				checkUpdate(ex, query);
			} else if ((direct || host.equals("feedback.example")) && path.equals("/Account/Feedback") && method.equals("POST")) {
				feedback(ex, parseForm(readBody(ex)));
			} else if ((direct || host.equals("stats.example")) && path.equals("/Log/Report") && method.equals("POST")) {
				report(ex, parseForm(readBody(ex)));
			} else if ((direct || host.equals("models.example")) && path.equals("/Models/api/Adaptation") && method.equals("GET")) {
				adaptation(ex, query);
			} else if ((direct || host.equals("products.example")) && path.equals("/api/downjump") && method.equals("GET")) {
				downjump(ex, query);
			} else {
				send(ex, 404, null, null);
			}
		} finally {
			ex.close();
		}
	}

	private void checkUpdate(HttpExchange ex, Map<String, String> q) throws IOException {
		String product = q.get("productCode");
		int callerVersion;
		try {
			callerVersion = Integer.parseInt(q.get("versionCode"));
		} catch (NumberFormatException e) {
			send(ex, 400, null, null);
			return;
		}
		Release latest = null;
		synchronized (this) {
			checks.add(new Check(product, callerVersion, q.get("pcid")));
			for (Release r : releases) {
				if (r.productCode.equals(product) && (latest == null || r.versionCode > latest.versionCode)) {
					latest = r;
				}
			}
		}
		String data = "null";
		if (latest != null && latest.versionCode > callerVersion) {
			data = "{\"needUpdate\":true,\"ForceUpdate\":" + latest.force
					+ ",\"VersionCode\":" + latest.versionCode
					+ ",\"Version\":" + quote(latest.version)
					+ ",\"UpdateInfoHtml\":" + quote(latest.info)
					+ ",\"DownUrl\":" + quote(DOWNJUMP + latest.fileId) + "}";
		}
		sendJson(ex, "{\"data\":" + data + "}");
	}

	private void feedback(HttpExchange ex, Map<String, String> form) throws IOException {
		String content = form.get("content");
		if (content == null || content.trim().isEmpty()) {
			sendJson(ex, "{\"error\":\"content is empty\"}");
			return;
		}
		int number;
		synchronized (this) {
			feedback.add(new Feedback(form.get("device"), form.get("username"), content));
			number = feedback.size();
		}
		sendJson(ex, "{\"result\":" + number + "}");
	}

	private void report(HttpExchange ex, Map<String, String> form) throws IOException {
		String userData = form.get("UserData");
		if (userData == null || userData.isEmpty()) {
			send(ex, 400, null, null);
			return;
		}
		synchronized (this) {
			reports.add(new Report(form.get("LogType"), form.get("SubType"), userData));
		}
		send(ex, 200, null, null);
	}

	private void adaptation(HttpExchange ex, Map<String, String> q) throws IOException {
		String found = null;
		synchronized (this) {
			for (String[] m : models) {
				if (matches(m[0], q.get("device")) && matches(m[1], q.get("model")) && matches(m[2], q.get("product"))) {
					found = m[3];
					break;
				}
			}
		}
		if (found == null) {
			send(ex, 200, null, null);
		} else {
			sendJson(ex, quote(found));
		}
	}

	private void downjump(HttpExchange ex, Map<String, String> q) throws IOException {
		byte[] file = null;
		try {
			synchronized (this) {
				file = files.get(Integer.valueOf(q.get("id")));
			}
		} catch (NumberFormatException e) {
			// no such id
		}
		if (file == null) {
			send(ex, 404, null, null);
		} else {
			send(ex, 200, "application/vnd.android.package-archive", file);
		}
	}

	private static boolean matches(String given, String asked) {
		return given == null || given.equals(asked);
	}

	// ---- wire helpers ----

	private static String readBody(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	/** Decodes application/x-www-form-urlencoded text (a query string or a form body). */
	private static Map<String, String> parseForm(String s) throws UnsupportedEncodingException {
		Map<String, String> map = new HashMap<String, String>();
		if (s == null || s.isEmpty()) {
			return map;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
		return map;
	}

	private static String quote(String s) {
		if (s == null) {
			return "null";
		}
		StringBuilder b = new StringBuilder("\"");
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '"' || c == '\\') {
				b.append('\\').append(c);
			} else if (c < 0x20) {
				b.append(String.format("\\u%04x", (int) c));
			} else {
				b.append(c);
			}
		}
		return b.append('"').toString();
	}

	private static void sendJson(HttpExchange ex, String json) throws IOException {
		send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		if (type != null) {
			ex.getResponseHeaders().set("Content-Type", type);
		}
		boolean empty = body == null || body.length == 0;
		ex.sendResponseHeaders(code, empty ? -1 : body.length);
		if (!empty) {
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
	}
}
