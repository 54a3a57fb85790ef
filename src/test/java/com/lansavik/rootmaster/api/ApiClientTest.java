/*
 * Checks ApiClient.submitFeedback against a local ApiServer and ApiResult.parse on raw response
 * bodies. A body with a result field gives result 0, status 200 and no message; any other body
 * gives 1 and 403, with the error field's text as the message when there is one. A request that
 * gets no answer at all gives null instead of an ApiResult.
 */
package com.lansavik.rootmaster.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Build;

import com.lansavik.stubserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

	/**
	 * Uses the whole result as each failure message, so one mismatch shows all three fields at
	 * once.
	 */
	private static void assertResult(ApiResult r, int result, int status, String message) {
		assertEquals(r.toString(), result, r.result);
		assertEquals(r.toString(), status, r.statusCode);
		assertEquals(r.toString(), message, r.errorMessage);
	}

	@Test
	public void feedbackOkAndErrorAnswersBecomeTheirApiResult() throws Exception {
		ApiServer server = ServerEnv.start();
		try {
			ApiClient client = ApiClient.getInstance(RuntimeEnvironment.getApplication());
			assertResult(client.submitFeedback("tom", "it works"), 0, 200, null);
			// A blank content is refused with the server's own message, and the server keeps only
			// the first feedback.
			assertResult(client.submitFeedback("tom", " "), 1, 403, "content is empty");
			assertEquals(1, server.getFeedback().size());
			ApiServer.Feedback f = server.getFeedback().get(0);
			assertEquals("tom", f.username);
			assertEquals("it works", f.content);
			assertEquals(Build.DEVICE, f.device);
			// No answer at all: no result.
			int port = server.port();
			server.stop();
			// The stopped server's port stays the proxy, so nothing listens there and
			// submitFeedback returns null.
			ApiServer.useAsProxy(port);
			assertNull(client.submitFeedback("tom", "again"));
		} finally {
			// Also reached after the stop above, so stop runs twice on the passing path; clearing
			// the proxy keeps later tests in the JVM off the dead port.
			server.stop();
			ApiServer.clearProxy();
		}
	}

	@Test
	public void parseTellsResultErrorAndAnythingElseApart() {
		assertResult(ApiResult.parse("{\"result\":5}"), 0, 200, null);
		// A result field wins even when an error field is present.
		assertResult(ApiResult.parse("{\"result\":0,\"error\":\"x\"}"), 0, 200, null);
		assertResult(ApiResult.parse("{\"error\":\"bad name\"}"), 1, 403, "bad name");
		// An error that is not a string comes back as its text.
		assertResult(ApiResult.parse("{\"error\":7}"), 1, 403, "7");
		// No result field, non-JSON text, an empty body and a top-level array all end as a plain
		// 1/403 with no message.
		assertResult(ApiResult.parse("{\"ok\":true}"), 1, 403, null);
		assertResult(ApiResult.parse("<html>busy</html>"), 1, 403, null);
		assertResult(ApiResult.parse(""), 1, 403, null);
		assertResult(ApiResult.parse("[1]"), 1, 403, null);
	}
}
