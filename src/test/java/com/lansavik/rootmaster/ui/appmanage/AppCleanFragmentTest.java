/*
 * Drives the app-clean screen under Robolectric by installing packages with sparse APK files of
 * chosen sizes, opening the screen in CommonActivity and reading each tab page's rows by title.
 * The system test covers which packages appear, how sizes are formatted, and deletion that reaches
 * the shell only once device.rooted is set. The user test covers the listing and the details
 * intent. The shell log and the root session are static, hence the clearing before and after each
 * test.
 */
package com.lansavik.rootmaster.ui.appmanage;

import static com.lansavik.rootmaster.ui.appmanage.AppManageHelper.installApp;
import static com.lansavik.rootmaster.ui.appmanage.AppManageHelper.open;
import static com.lansavik.rootmaster.ui.appmanage.AppManageHelper.pm;
import static com.lansavik.rootmaster.ui.appmanage.AppManageHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.RadioGroup;

import com.anzhuod.flgorpg.R;
import com.lansavik.rootmaster.ui.base.CommonActivity;
import com.lansavik.shua.shell.ShellSession;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jackpal.androidterm.DeviceShell;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Clean apps: the system and user tabs of AppCleanFragment. */
@RunWith(RobolectricTestRunner.class)
public class AppCleanFragmentTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void clearShell() {
		// LINES records what the app sends to the device shell and is static, so lines from an
		// earlier test would otherwise satisfy or break the contains checks.
		DeviceShell.LINES.clear();
	}

	@After
	public void unroot() {
		// ShellSession is a single instance, so without this, root gained in one test would carry
		// into the next.
		ShellSession.getInstance().exitRoot();
		System.clearProperty("device.rooted");
	}

	/** An APK file of the given length (sparse, so 1.5 GB costs no disk). */
	private String apk(String name, long length) throws Exception {
		File file = folder.newFile(name + ".apk");
		// setLength extends the empty file to the exact byte count that the size column reports,
		// without writing those bytes.
		try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
			out.setLength(length);
		}
		return file.getPath();
	}

	private static AppListFragment page(CommonActivity activity, String tag) {
		// The clean screen sits in the activity under the tag main and keeps its tab pages as
		// child fragments tagged system and user.
		AppCleanFragment clean = (AppCleanFragment) activity.getSupportFragmentManager().findFragmentByTag("main");
		return (AppListFragment) clean.getChildFragmentManager().findFragmentByTag(tag);
	}

	/** The shown rows by title. */
	private static Map<String, AppCleanHolder> rows(AppListFragment page) {
		Map<String, AppCleanHolder> rows = new LinkedHashMap<String, AppCleanHolder>();
		for (View row : AppManageHelper.rows(page.listView.getListView(), AppCleanHolder.class)) {
			AppCleanHolder holder = (AppCleanHolder) row.getTag();
			// installApp labels each package with its own name, so the title is the package name
			// and serves as the key.
			rows.put(holder.title.getText().toString(), holder);
		}
		return rows;
	}

	private static void confirmDelete(AppCleanHolder row) {
		row.action.performClick();
		// Delete asks first, and the positive button of the newest dialog confirms it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void systemTabListsRemovableSystemAppsWithSizesAndDeletesThroughRootShell() throws Exception {
		installApp("sys.bytes", true, apk("bytes", 1023));
		installApp("sys.kilo", true, apk("kilo", 1024));
		String megaApk = apk("mega", 1572864);
		installApp("sys.mega", true, megaApk);
		installApp("sys.giga", true, apk("giga", 1610612736L));
		installApp("com.android.systemui", true, apk("ui", 10));
		installApp("user.app", false, apk("user", 10));
		CommonActivity activity = open(AppCleanFragment.class);
		final AppListFragment system = page(activity, "system");
		waitFor("the list", () -> !system.apps.isEmpty());

		Map<String, AppCleanHolder> rows = rows(system);
		assertEquals(new HashSet<String>(Arrays.asList("sys.bytes", "sys.kilo", "sys.mega", "sys.giga")), rows.keySet());
		// Sizes step by 1024: whole bytes below 1 KB, two decimals above.
		String[][] sizes = { { "sys.bytes", "1023B" }, { "sys.kilo", "1.00KB" }, { "sys.mega", "1.50MB" },
				{ "sys.giga", "1.50GB" } };
		// Worked values: 1023 stays in bytes, 1024 is 1.00KB, 1572864 is 1.5 × 1024 × 1024 so
		// 1.50MB, and 1610612736 is 1.5 × 1024³ so 1.50GB.
		for (String[] size : sizes) {
			assertEquals(activity.getString(R.string.app_size, size[1]), rows.get(size[0]).size.getText().toString());
		}

		// Without root nothing is removed.
		final List<PackageInfo> before = system.apps;
		confirmDelete(rows.get("sys.mega"));
		// The reload is detected by identity, since the page assigns a new apps list; comparing
		// references works even though the contents are unchanged here.
		waitFor("the reload", () -> system.apps != before);
		assertEquals(activity.getString(R.string.tip_delete_failure), ShadowToast.getTextOfLatestToast());
		assertFalse(DeviceShell.LINES.contains("pm uninstall sys.mega"));

		// Only after this property is set does the second delete reach the shell, as the LINES
		// checks below show.
		System.setProperty("device.rooted", "true");
		confirmDelete(rows.get("sys.mega"));
		// What the device's pm does once the shell has removed it.
		shadowOf(pm()).removePackage("sys.mega");
		// Three of the four system apps remain; the count drops only after the package manager has
		// dropped sys.mega.
		waitFor("the reload without it", () -> system.apps.size() == 3);
		// The APK path recorded at install is removed with rm as well as uninstalled with pm.
		assertTrue(DeviceShell.LINES.contains("rm " + megaApk));
		assertTrue(DeviceShell.LINES.contains("pm uninstall sys.mega"));
		assertEquals(activity.getString(R.string.tip_delete_success), ShadowToast.getTextOfLatestToast());
		assertFalse(rows(system).containsKey("sys.mega"));
	}

	@Test
	public void userTabListsUserAppsAndOpensTheirDetails() throws Exception {
		installApp("user.app", false, apk("user", 2048));
		installApp("sys.app", true, apk("sys", 2048));
		CommonActivity activity = open(AppCleanFragment.class);
		((RadioGroup) activity.findViewById(R.id.tab_category_group)).getChildAt(1).performClick();
		final AppListFragment user = page(activity, "user");
		waitFor("the list", () -> !user.apps.isEmpty());

		Map<String, AppCleanHolder> rows = rows(user);
		// Neither system apps nor the app itself.
		assertEquals(Collections.singleton("user.app"), rows.keySet());
		// The page's view made anew, as on coming back to it, lists the same.
		AppManageHelper.remakeView(user);
		waitFor("the list again", () -> !user.apps.isEmpty());
		rows = rows(user);
		assertEquals(Collections.singleton("user.app"), rows.keySet());
		rows.get("user.app").action.performClick();
		// The action button of a user row opens the system details screen for that package,
		// addressed by a package: URI.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
		assertEquals("package:user.app", started.getDataString());
		assertTrue(DeviceShell.LINES.isEmpty());
	}
}
