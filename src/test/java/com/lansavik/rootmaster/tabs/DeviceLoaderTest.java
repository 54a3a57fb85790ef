/*
 * Checks DeviceLoader.loadDevice against a local ApiServer that answers with model entries keyed
 * by Build.DEVICE. A name is stored in DevicePrefs only from an entry that also matches
 * Build.MODEL and Build.PRODUCT; an entry differing in both leaves the name unset. Each loadDevice
 * call tells the listener once, and once a name is stored it tells it at once, without a
 * background task.
 */
package com.lansavik.rootmaster.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Build;

import com.lansavik.rootmaster.api.ServerEnv;
import com.lansavik.shua.util.DevicePrefs;
import com.lansavik.stubserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DeviceLoader asks the server for the device's model name, as MainActivity starts it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceLoaderTest {
	private ApiServer server;
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Listener calls over the whole test; the third call is checked without waiting.
	 */
	private int loaded;

	@Before
	public void setUp() throws Exception {
		server = ServerEnv.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void load() throws Exception {
		DeviceLoader loader = new DeviceLoader(app);
		loader.setListener(() -> loaded++);
		// Taken before loading, so the wait ends on exactly one more listener call.
		int before = loaded;
		loader.loadDevice();
		ServerEnv.await("device loaded", () -> loaded == before + 1);
	}

	@Test
	public void knownDeviceIsStoredUnknownIsNot() throws Exception {
		// Same device but another model and no product: the listener is still told, yet no name is
		// stored.
		server.addModel(Build.DEVICE, "another model", null, "Wrong");
		load();
		assertNull(DevicePrefs.getInstance(app).getDeviceName());

		server.addModel(Build.DEVICE, Build.MODEL, Build.PRODUCT, "Test Phone X");
		load();
		assertEquals("Test Phone X", DevicePrefs.getInstance(app).getDeviceName());

		// A stored name is told at once, without a task.
		DeviceLoader loader = new DeviceLoader(app);
		loader.setListener(() -> loaded++);
		loader.loadDevice();
		// Two waited loads plus this one; the count is already 3 when loadDevice returns.
		assertEquals(3, loaded);
	}
}
