/*
 * Drives UpdateManager.checkUpdate against a local ApiServer holding releases of product
 * "vrootmobile", counting the callback's onNoUpdate and onUpdateError calls. A newer release shows
 * a confirm dialog, then a ProgressDialog while the download task writes UpdateManager.apkPath.
 * The package archive info of that path is set by hand, so the test decides whether the downloaded
 * file passes the package name and signature check; only a match starts the install intent, and a
 * failed check deletes the file and counts an error. Dialogs and tasks finish only while
 * ServerEnv.await runs the main looper.
 */
package com.lansavik.rootmaster.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.lansavik.rootmaster.api.ServerEnv;
import com.lansavik.stubserver.ApiServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/** UpdateManager.checkUpdate as MainActivity starts it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SelfUpdateTest {
	private ApiServer server;
	private Activity activity;
	private UpdateManager manager;
	/**
	 * Counts onNoUpdate and onUpdateError over the whole test; they are never reset, so later
	 * checks compare against running totals.
	 */
	private int noUpdate;
	private int errors;

	@Before
	public void setUp() throws Exception {
		// ServerEnv.start also drops the ApiClient and StatisticsReporter singletons, so
		// UpdateManager sees this test's application.
		server = ServerEnv.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		manager = new UpdateManager(activity, false);
		manager.setCallback(new UpdateCallback() {
			@Override
			public void onNoUpdate() {
				noUpdate++;
			}

			@Override
			public void onUpdateError() {
				errors++;
			}
		});
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * What the package manager reports for the downloaded file: one package name and one
	 * signature, given as hex text.
	 */
	private static PackageInfo archive(String pkg, String signature) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.signatures = new Signature[] { new Signature(signature) };
		return info;
	}

	/** Confirms the shown update dialog and lets the download task end. */
	private void confirmAndDownload(int errorsAfter) throws Exception {
		// The update dialog must be the latest one and showing before its positive button is
		// clicked.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// downloadTask is read straight from the manager; waiting for FINISHED covers both a
		// passing and a failing install check.
		ServerEnv.await("download", () -> manager.downloadTask != null
				&& manager.downloadTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
		// After the click the latest dialog is the download's; it reaches 100 and is dismissed
		// whatever the check then decides.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(100, progress.getProgress());
		assertFalse(progress.isShowing());
		assertEquals(errorsAfter, errors);
	}

	@Test
	public void newerReleaseAsksDownloadsAndInstallsOnlyTheAppsOwnSignedPackage() throws Exception {
		byte[] apk = "a newer build".getBytes("UTF-8");
		// Version code 2 is above the code 1 that the check request sends, so an update is
		// offered.
		server.addRelease("vrootmobile", 2, "2.0", "<p>new</p>", false, apk);
		String pkg = activity.getPackageName();
		ShadowPackageManager pm = shadowOf(activity.getPackageManager());
		// Gives the installed app a known signature for the downloaded archive to be compared
		// with.
		pm.getInternalMutablePackageInfo(pkg).signatures = new Signature[] { new Signature("0a0b") };

		manager.checkUpdate();
		ServerEnv.await("update dialog", () -> ShadowDialog.getLatestDialog() != null);
		assertEquals("新版本:2.0，是否现在更新？", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		// One check so far, carrying the product code and the app's current version code 1.
		assertEquals(1, server.getChecks().size());
		assertEquals("vrootmobile", server.getChecks().get(0).productCode);
		assertEquals(1, server.getChecks().get(0).versionCode);

		// Another package with the app's signature, then the app's package with another one.
		File file = new File(UpdateManager.apkPath);
		// Same signature but another package name: the check fails, the first error is counted and
		// the file is removed.
		pm.setPackageArchiveInfo(UpdateManager.apkPath, archive("com.other.app", "0a0b"));
		confirmAndDownload(1);
		assertFalse(file.exists());
		// Right package, other signature: a second error, the file is removed again and no
		// activity is started.
		pm.setPackageArchiveInfo(UpdateManager.apkPath, archive(pkg, "0c0d"));
		manager.checkUpdate();
		// Waits for a showing AlertDialog, since the latest dialog is still the closed
		// ProgressDialog of the last round.
		ServerEnv.await("dialog again", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		confirmAndDownload(2);
		assertFalse(file.exists());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Name and signature both match: no new error, the file keeps the served bytes and an
		// ACTION_VIEW intent with the package-archive type opens it.
		pm.setPackageArchiveInfo(UpdateManager.apkPath, archive(pkg, "0a0b"));
		manager.checkUpdate();
		ServerEnv.await("dialog again", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		confirmAndDownload(2);
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(file), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(0, noUpdate);
	}

	@Test
	public void currentReleaseNoUpdateOfflineErrorForcedDownloadsWithoutAsking() throws Exception {
		// Version code 1 equals the app's own, so the callback gets onNoUpdate and no dialog
		// appears.
		server.addRelease("vrootmobile", 1, "1.0", "", false, new byte[1]);
		manager.checkUpdate();
		ServerEnv.await("no update", () -> noUpdate == 1);
		assertNull(ShadowDialog.getLatestDialog());

		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the network can be given back after the offline check.
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network the check ends in onUpdateError, yet the server still records the
		// request, as the final count of 3 checks shows.
		ServerEnv.offline();
		manager.checkUpdate();
		ServerEnv.await("update error", () -> errors == 1);
		assertEquals(1, noUpdate);
		assertNull(ShadowDialog.getLatestDialog());

		shadowOf(cm).setActiveNetworkInfo(network);
		// A forced release skips the confirm dialog; no archive info is set here, and the second
		// error marks the end of its download.
		server.addRelease("vrootmobile", 3, "3.0", "", true, new byte[64]);
		manager.checkUpdate();
		ServerEnv.await("forced download", () -> errors == 2);
		// The only dialog is the download's: a forced update is not asked for.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertEquals(100, ((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress());
		assertEquals(3, server.getChecks().size());
	}
}
