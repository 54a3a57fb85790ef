/*
 * Stands in for z.hol.net.http.HttpDataFetch of the z.hol utility library, which no registry
 * serves: HTTP GET with a query string and form POST over HttpURLConnection, answering with a
 * Response, or null when no answer could be read.
 */
package z.hol.net.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HttpDataFetch {
	private final List<HttpURLConnection> connections = new ArrayList<HttpURLConnection>();

	/**
	 * Pairs names[i] with values[i].
	 */
	public static List<Map.Entry<String, String>> createNameValuePairs(String[] names, String[] values) {
		List<Map.Entry<String, String>> pairs = new ArrayList<Map.Entry<String, String>>();
		for (int i = 0; i < names.length; i++) {
			pairs.add(new AbstractMap.SimpleEntry<String, String>(names[i], values[i]));
		}
		return pairs;
	}

	/**
	 * GET url with the pairs as its query string, tried once more for each retry when no answer
	 * comes.
	 */
	public Response httpGet(int retryCount, String url, List<Map.Entry<String, String>> pairs) {
		String query = encode(pairs, true);
		String target = query.length() == 0 ? url : url + (url.indexOf('?') < 0 ? "?" : "&") + query;
		return request(retryCount, target, "GET", null);
	}

	/**
	 * POSTs the pairs as a form body (application/x-www-form-urlencoded); with urlEncoded false
	 * the names and values go into the body as they are.
	 */
	public Response httpPost(int retryCount, String url, List<Map.Entry<String, String>> pairs, boolean urlEncoded) {
		try {
			return request(retryCount, url, "POST", encode(pairs, urlEncoded).getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Closes the connections this fetcher opened.
	 */
	public void shutdown() {
		synchronized (connections) {
			for (HttpURLConnection connection : connections) {
				connection.disconnect();
			}
			connections.clear();
		}
	}

	private static String encode(List<Map.Entry<String, String>> pairs, boolean urlEncoded) {
		StringBuilder builder = new StringBuilder();
		try {
			for (Map.Entry<String, String> pair : pairs) {
				String value = pair.getValue() == null ? "" : pair.getValue();
				if (builder.length() > 0) {
					builder.append('&');
				}
				builder.append(urlEncoded ? URLEncoder.encode(pair.getKey(), "UTF-8") : pair.getKey());
				builder.append('=');
				builder.append(urlEncoded ? URLEncoder.encode(value, "UTF-8") : value);
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return builder.toString();
	}

	private Response request(int retryCount, String url, String method, byte[] body) {
		for (int attempt = 0; attempt <= retryCount; attempt++) {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				synchronized (connections) {
					connections.add(connection);
				}
				connection.setRequestMethod(method);
				if (body != null) {
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					connection.setFixedLengthStreamingMode(body.length);
					OutputStream out = connection.getOutputStream();
					out.write(body);
					out.close();
				}
				int status = connection.getResponseCode();
				InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
				return new Response(status, readAll(in));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		if (in == null) {
			return bytes.toByteArray();
		}
		try {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, count);
			}
		} finally {
			in.close();
		}
		return bytes.toByteArray();
	}
}
