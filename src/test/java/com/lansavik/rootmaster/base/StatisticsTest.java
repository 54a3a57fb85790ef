/*
 * Checks that StatisticsReporter keeps each reported event in its storage and in PersistentStore,
 * and that its upload task, started by a timer on the main looper, sends them as Log/Report
 * entries to a local ApiServer. An event leaves both stores only once it has been sent and
 * accepted; when no server answers, every event stays. The tests read reporter.storage and
 * reporter.uploadTask directly and move the looper clock forward to make the timer fire.
 */
package com.lansavik.rootmaster.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.lansavik.rootmaster.api.ServerEnv;
import com.lansavik.shua.model.Task;
import com.lansavik.shua.store.PersistentStore;
import com.lansavik.stubserver.ApiServer;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** StatisticsReporter stores events and UploadTask sends them to Log/Report. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
	private ApiServer server;
	private StatisticsReporter reporter;

	@Before
	public void setUp() throws Exception {
		server = ServerEnv.start();
		// Removes the .st.dat file in PersistentStore's private storageDir, so events saved by an
		// earlier test are not loaded by the reporter made below.
		Field dir = PersistentStore.class.getDeclaredField("storageDir");
		dir.setAccessible(true);
		new File(dir.get(null) + "/.st.dat").delete();
		reporter = StatisticsReporter.getInstance(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Lets the upload timer fire and the upload end. */
	private void upload(long seconds) throws Exception {
		// Moves the looper clock forward so the upload timer fires, then runs the looper until the
		// task has finished.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		ServerEnv.await("upload", () -> reporter.uploadTask != null
				&& reporter.uploadTask.getStatus() == AsyncTask.Status.FINISHED);
	}

	@Test
	public void eventsAreStoredUploadedAndOnlyAcceptedOnesRemoved() throws Exception {
		reporter.reportLaunch();
		reporter.reportGrant();
		reporter.reportEventThree();
		for (int i = 0; i < 9; i++) {
			reporter.reportClick();
		}
		// One launch, one grant, one event three and nine clicks: 12 stored events.
		assertEquals(12, reporter.storage.getAll().size());

		// The server cannot be reached: nothing is accepted, so all stay.
		int port = server.port();
		// The port stays the proxy after the server stops, so the upload reaches nothing.
		server.stop();
		ApiServer.useAsProxy(port);
		upload(10);
		assertEquals(12, reporter.storage.getAll().size());

		// A new server takes over as the proxy; the deny event makes 13 events to send.
		server = ApiServer.start();
		server.useAsProxy();
		reporter.reportDeny();
		upload(10);
		// Accepted events are gone from the reporter's storage and from the PersistentStore
		// singleton alike.
		assertEquals(0, reporter.storage.getAll().size());
		assertEquals(0, PersistentStore.getInstance().getAll().size());
		List<String> sent = new ArrayList<String>();
		for (ApiServer.Report r : server.getReports()) {
			assertEquals("vrootmobile", r.logType);
			assertEquals("1", r.subType);
			// userData is JSON text holding the network name, the event type and its value.
			JSONObject data = new JSONObject(r.userData);
			assertTrue(data.getString("net").startsWith("mobile_") || data.getString("net").equals("wifi"));
			sent.add(data.getInt("type") + "/" + data.getInt("suba"));
		}
		// 13 is the 12 events kept from the failed upload plus the deny.
		assertEquals(13, sent.size());
		assertTrue(sent.contains("3/0"));
		assertTrue(sent.contains("5/1"));
		assertTrue(sent.contains("5/2"));
		assertTrue(sent.contains("8/3"));
		// Each of the nine clicks is sent as its own report.
		assertEquals(9, Collections.frequency(sent, "10/0"));
	}

	@Test
	public void offlineEventsAreKeptAndSaved() throws Exception {
		// With no active network nothing is sent even after 180 s of looper time; both events are
		// saved with network "unknown" and stay in storage.
		ServerEnv.offline();
		reporter.reportLaunch();
		reporter.reportDetail();
		upload(180);
		assertEquals(0, server.getReports().size());
		List<Task> saved = PersistentStore.getInstance().getAll();
		assertEquals(2, saved.size());
		for (Task t : saved) {
			assertEquals("unknown", t.network);
		}
		assertEquals(2, reporter.storage.getAll().size());
	}
}
