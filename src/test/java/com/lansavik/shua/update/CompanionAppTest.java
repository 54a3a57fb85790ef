/*
 * Runs each companion's install prompt against the ApiServer started through ServerEnv, taking
 * both Companion entries in turn inside one test method. The first test serves a 300 KiB file
 * under the companion's id and confirms the prompt. It waits for the download thread to finish,
 * then runs the main looper one task at a time, recording the notification text after each task.
 * It then checks the installer intent, that the prompt offers the installer again, and that an
 * installed package with a launcher activity is opened instead. The second test goes offline and
 * expects a network-settings dialog and no file.
 */
package com.lansavik.shua.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.lansavik.rootmaster.api.ServerEnv;
import com.lansavik.stubserver.ApiServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The tools grid's companion apps (AppCoolUpdater id 13, RomasterUpdater id 88): open when
 * installed, else prompt, download with a progress notification and offer the installer. The app
 * saves them under /sdcard itself; the files made there are removed after each test.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanionAppTest {
	/**
	 * Folder prefix for every Companion file; cleanSdcard removes it and its parent folders,
	 * deepest first.
	 */
	private static final String EXT = "/sdcard/lansavik/root/ext/";
	private ApiServer server;
	private Activity activity;

	/** One companion app: its package, downjump id, file and notification id. */
	private static final class Companion {
		final String pkg;
		final int id;
		final String file;
		final int notification;

		Companion(String pkg, int id, String file, int notification) {
			this.pkg = pkg;
			this.id = id;
			this.file = EXT + file;
			this.notification = notification;
		}

		/**
		 * The bound method reference creates the updater once, so every run of the returned
		 * Runnable reuses that same updater.
		 */
		Runnable prompt(Activity a) {
			// As RootedAppsAction / RootedShuaAction run it.
			return id == 13 ? new AppCoolUpdater(a)::promptInstall : new RomasterUpdater(a)::promptInstall;
		}
	}

	/**
	 * Both tests loop over these entries inside one test, so shown dialogs and started activities
	 * pile up from the first entry into the second.
	 */
	private static final Companion[] COMPANIONS = {
			new Companion("com.mgyapp.android", 13, "mgyapp.apk", 12345),
			new Companion("com.lansavik.shua", 88, "romaster.apk", 3293411) };

	@Before
	public void setUp() throws Exception {
		server = ServerEnv.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Clearing here as well as in tearDown means a file left by an aborted run cannot pass as
		// a finished download.
		cleanSdcard();
	}

	@After
	public void tearDown() {
		server.stop();
		cleanSdcard();
	}

	private static void cleanSdcard() {
		// Files go first, and then folders from the deepest up, because File.delete removes a
		// folder only once it is empty.
		for (Companion c : COMPANIONS) {
			new File(c.file).delete();
		}
		// Only empty folders go, so nothing else under /sdcard is touched.
		for (String dir : new String[] { EXT, "/sdcard/lansavik/root", "/sdcard/lansavik", "/sdcard" }) {
			new File(dir).delete();
		}
	}

	/** Clicks the shown dialog's positive button and runs its listener, and only that. */
	private static AlertDialog clickPositive() {
		// Idling first lets the dialog that the prompt posted be shown before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Only the click listener's task runs here, so download events stay queued and the first
		// test can observe each one.
		shadowOf(Looper.getMainLooper()).runOneTask();
		return dialog;
	}

	@Test
	public void notInstalledDownloadsWithProgressAndOffersInstallerInstalledOpens() throws Exception {
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Companion c : COMPANIONS) {
			byte[] apk = new byte[300 * 1024];
			// Marking byte 7 with the id makes the two files differ, so assertArrayEquals catches
			// one companion's file saved over the other's.
			apk[7] = (byte) c.id;
			server.putFile(c.id, apk);
			Runnable prompt = c.prompt(activity);

			prompt.run();
			clickPositive();
			// Lets the download end before its queued events run, to see each one's notification.
			File file = new File(c.file);
			// Polls for up to 500 × 20 ms = 10 s until the file reaches its full length; the
			// further 300 ms lets the thread post its last events.
			for (int i = 0; i < 500 && file.length() < apk.length; i++) {
				Thread.sleep(20);
			}
			Thread.sleep(300);
			List<String> texts = new ArrayList<String>();
			// Draining one task at a time, rather than calling idle(), keeps every notification
			// text in between, not only the last one.
			while (!shadowOf(Looper.getMainLooper()).isIdle()) {
				shadowOf(Looper.getMainLooper()).runOneTask();
				Notification n = shadowOf(nm).getNotification(c.notification);
				if (n != null) {
					texts.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
				}
			}
			assertTrue(c.pkg + " " + texts, !texts.isEmpty() && texts.get(0).equals("0%"));
			assertTrue(c.pkg + " " + texts, texts.contains("50%"));
			assertEquals("点击安装", texts.get(texts.size() - 1));
			assertArrayEquals(apk, Files.readAllBytes(file.toPath()));

			// Completion starts the package installer on the saved file at once.
			Intent install = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals(Uri.fromFile(file), install.getData());
			assertEquals("application/vnd.android.package-archive", install.getType());
			Notification done = shadowOf(nm).getNotification(c.notification);
			// The finished notification's content intent points at the same file.
			assertEquals(Uri.fromFile(file), shadowOf(done.contentIntent).getSavedIntent().getData());
			// Downloaded but not installed yet: the prompt offers the installer again.
			int dialogs = ShadowAlertDialog.getShownDialogs().size();
			prompt.run();
			assertEquals(Uri.fromFile(file), shadowOf(activity).getNextStartedActivity().getData());

			// Installed: the prompt opens the app instead.
			PackageInfo info = new PackageInfo();
			info.packageName = c.pkg;
			info.versionCode = 3;
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = c.pkg;
			shadowOf(activity.getPackageManager()).installPackage(info);
			ComponentName main = new ComponentName(c.pkg, c.pkg + ".Main");
			shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, filter);
			prompt.run();
			assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
			assertEquals(dialogs, ShadowAlertDialog.getShownDialogs().size());
		}
	}

	@Test
	public void offlineConfirmShowsNetworkSettings() throws Exception {
		// Every prompt in this test is confirmed while ServerEnv is offline.
		ServerEnv.offline();
		for (Companion c : COMPANIONS) {
			server.putFile(c.id, new byte[10]);
			c.prompt(activity).run();
			AlertDialog prompt = clickPositive();
			AlertDialog settings = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			// The latest dialog must be a new one, not the prompt that was just confirmed.
			assertTrue(settings != prompt);
			assertEquals("网络连接异常，请检查网络设置", shadowOf(settings).getMessage().toString());
			clickPositive();
			assertEquals("android.settings.WIFI_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
			// Waiting and then idling gives any download that did start time to write its file or
			// start an activity; neither may appear.
			Thread.sleep(200);
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(c.file, new File(c.file).exists());
			assertNull(shadowOf(activity).getNextStartedActivity());
		}
	}
}
