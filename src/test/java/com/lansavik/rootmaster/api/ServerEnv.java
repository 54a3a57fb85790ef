package com.lansavik.rootmaster.api;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.lansavik.rootmaster.base.StatisticsReporter;
import com.lansavik.stubserver.ApiServer;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Shared setup of the tests that talk to the stand-in API server: the server and fresh app singletons. */
public final class ServerEnv {

	/**
	 * Starts the stand-in server as the proxy of the app's URLs. ApiClient and StatisticsReporter
	 * keep the first application context of the JVM, and Robolectric gives each test a new one,
	 * so they are dropped here.
	 */
	public static ApiServer start() throws Exception {
		for (Class<?> c : new Class<?>[] { ApiClient.class, StatisticsReporter.class }) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		ApiServer server = ApiServer.start();
		server.useAsProxy();
		return server;
	}

	/** No active network, as NetworkUtils reads it. */
	public static void offline() {
		Context c = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** Runs the main looper until done holds, for at most 10 s of real time. */
	public static void await(String what, BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out: " + what);
	}
}
