/*
 * Registers a NetworkChangeReceiver on the application, checks through Robolectric's shadow that
 * exactly one receiver answers the connectivity action, delivers one such broadcast, and checks
 * that unregister removes the receiver.
 */
package com.lansavik.shua.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** NetworkChangeReceiver: registered on the app's context, it takes connectivity broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {

	@Test
	public void registersOnItsContextAndTakesAConnectivityBroadcast() {
		Application app = RuntimeEnvironment.getApplication();
		NetworkChangeReceiver receiver = new NetworkChangeReceiver(app);
		receiver.register();
		assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).size());
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Broadcasts are queued on the main looper, and idle delivers this one before the receiver
		// is unregistered.
		shadowOf(Looper.getMainLooper()).idle();
		receiver.unregister();
		assertEquals(0, shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).size());
	}
}
