/*
 * Stands in for z.hol.net.http.Response of the z.hol utility library, which no registry serves:
 * the status code and body of one HTTP response, read by HttpDataFetch.
 */
package z.hol.net.http;

import java.io.UnsupportedEncodingException;

public class Response {
	private final int statusCode;
	private final byte[] content;

	Response(int statusCode, byte[] content) {
		this.statusCode = statusCode;
		this.content = content;
	}

	public int getStatusCode() {
		return statusCode;
	}

	/**
	 * The body decoded as UTF-8.
	 */
	public String getUtf8ContentString() {
		try {
			return new String(content, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
