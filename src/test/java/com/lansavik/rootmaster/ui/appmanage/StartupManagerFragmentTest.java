/*
 * Checks the startup manager screen against six boot receivers in five packages, two of them
 * disabled, with device.rooted set for each test. Toggles and the optimize button send pm enable
 * or disable lines to the recorded device shell. Since that shell changes nothing, each test then
 * sets the component state in the package manager itself and calls settle, which polls until the
 * reload has finished. Rows are read back as text through shown, and commands through pmLines.
 */
package com.lansavik.rootmaster.ui.appmanage;

import static com.lansavik.rootmaster.ui.appmanage.AppManageHelper.addBootReceiver;
import static com.lansavik.rootmaster.ui.appmanage.AppManageHelper.open;
import static com.lansavik.rootmaster.ui.appmanage.AppManageHelper.pm;
import static com.lansavik.rootmaster.ui.appmanage.AppManageHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lansavik.shua.shell.ShellSession;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jackpal.androidterm.DeviceShell;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Startup manager: boot receivers listed by state, switched with pm. */
@RunWith(RobolectricTestRunner.class)
public class StartupManagerFragmentTest {

	private StartupManagerFragment fragment;

	@Before
	public void setUp() throws Exception {
		DeviceShell.LINES.clear();
		System.setProperty("device.rooted", "true");
		// user.beta gets two receivers, so a single row must switch both; user.gamma and sys.two
		// start disabled.
		addBootReceiver("user.alpha", "user.alpha.Boot", false, true);
		addBootReceiver("user.beta", "user.beta.BootA", false, true);
		addBootReceiver("user.beta", "user.beta.BootB", false, true);
		addBootReceiver("sys.one", "sys.one.Boot", true, true);
		addBootReceiver("user.gamma", "user.gamma.Boot", false, false);
		addBootReceiver("sys.two", "sys.two.Boot", true, false);
		fragment = (StartupManagerFragment) open(StartupManagerFragment.class).getSupportFragmentManager()
				.findFragmentByTag("main");
		// The first load runs in the background, so every test starts from a settled page.
		settle();
	}

	@After
	public void unroot() {
		ShellSession.getInstance().exitRoot();
		System.clearProperty("device.rooted");
	}

	/** Waits until no task runs, the list is loaded and the page is unlocked. */
	private void settle() throws Exception {
		// Besides the task flag, the description must have left its in-progress text and the
		// action button must be enabled again.
		waitFor("the loaded page", () -> !fragment.busy && !"刷新中".equals(fragment.descriptionText.getText().toString())
				&& fragment.actionButton.isEnabled());
	}

	/** Group headers, and each app row as "label: type, toggle text". */
	private List<String> shown() {
		List<String> shown = new ArrayList<String>();
		for (View row : AppManageHelper.rows(fragment.listView.getListView(), null)) {
			if (row.getTag() instanceof StartupItemHolder) {
				StartupItemHolder h = (StartupItemHolder) row.getTag();
				// The holder's packageName view holds the app type, as the assertions show.
				shown.add(h.title.getText() + ": " + h.packageName.getText() + ", " + h.toggle.getText());
			} else if (row instanceof TextView) {
				// Rows that are plain TextViews without a StartupItemHolder tag are the group
				// headers.
				shown.add(((TextView) row).getText().toString());
			}
		}
		return shown;
	}

	private View toggleOf(String label) {
		for (View row : AppManageHelper.rows(fragment.listView.getListView(), StartupItemHolder.class)) {
			StartupItemHolder h = (StartupItemHolder) row.getTag();
			if (h.title.getText().toString().equals(label)) {
				return h.toggle;
			}
		}
		throw new AssertionError("no row " + label);
	}

	/** The pm commands that reached the device shell, in order. */
	private static List<String> pmLines() {
		List<String> lines = new ArrayList<String>();
		// The list's lock is held while copying, since lines may be added from a background task.
		synchronized (DeviceShell.LINES) {
			for (String line : DeviceShell.LINES) {
				if (line.startsWith("pm ")) {
					lines.add(line.trim());
				}
			}
		}
		return lines;
	}

	/** What the device's pm does to the package manager's state. */
	private static void setState(String component, int state) {
		// unflattenFromString expands a short class name, so user.beta/.BootA becomes
		// user.beta/user.beta.BootA.
		pm().setComponentEnabledSetting(ComponentName.unflattenFromString(component), state, 0);
	}

	@Test
	public void listsEnabledAndDisabledReceiversInGroupsWithProgress() throws Exception {
		// Enabled packages are user.alpha, user.beta and sys.one, giving 3; disabled ones are
		// user.gamma and sys.two, giving 2; within each group user apps come first.
		assertEquals(Arrays.asList("已允许开机启动（3）", "user.alpha: 用户应用, 已允许", "user.beta: 用户应用, 已允许",
				"sys.one: 系统应用, 已允许", "已禁止开机启动（2）", "user.gamma: 用户应用, 已禁止", "sys.two: 系统应用, 已禁止"),
				shown());
		assertEquals("有3个启动项", fragment.countText.getText().toString());
		assertEquals("可进行优化", fragment.descriptionText.getText().toString());
		// 2 of 5 are off.
		assertEquals(40, (int) ReflectionHelpers.getField(fragment.progress, "progress"));

		// The page's view made anew, as on coming back to it, lists the same rows. Its adapter set
		// again, as a refresh would, is observed once.
		List<String> before = shown();
		AppManageHelper.remakeView(fragment);
		settle();
		assertEquals(before, shown());
		fragment.listView.setAdapter(fragment.adapter);
	}

	@Test
	public void toggleDisablesAnEnabledReceiverAndEnablesADisabledOne() throws Exception {
		// Without root a toggle is refused.
		ShellSession.getInstance().exitRoot();
		toggleOf("user.beta").performClick();
		assertEquals("没有ROOT权限, 无法完成操作", ShadowToast.getTextOfLatestToast());
		ShellSession.getInstance().requestRoot();

		DeviceShell.LINES.clear();
		toggleOf("user.beta").performClick();
		// The fake shell changes nothing, so the state pm would set is applied here before
		// settling.
		setState("user.beta/.BootA", PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
		setState("user.beta/.BootB", PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
		settle();
		// One click disables both receivers of user.beta, BootA before BootB.
		assertEquals(Arrays.asList("pm disable user.beta/user.beta.BootA", "pm disable user.beta/user.beta.BootB"),
				pmLines());
		assertEquals("操作完成", ShadowToast.getTextOfLatestToast());
		// Index 4 is the first row under the disabled header: the enabled header, user.alpha and
		// sys.one come first, then the disabled header, then user.beta as the first user app.
		assertEquals("user.beta: 用户应用, 已禁止", shown().get(4));

		DeviceShell.LINES.clear();
		toggleOf("user.gamma").performClick();
		settle();
		// A disabled package is toggled with pm enable; no state change is applied here, so only
		// the command is checked.
		assertEquals(Arrays.asList("pm enable user.gamma/user.gamma.Boot"), pmLines());
	}

	@Test
	public void optimizeDisablesEveryEnabledUserReceiver() throws Exception {
		fragment.actionButton.performClick();
		setState("user.alpha/.Boot", PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
		setState("user.beta/.BootA", PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
		setState("user.beta/.BootB", PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
		settle();
		assertEquals(Arrays.asList("pm disable user.alpha/user.alpha.Boot", "pm disable user.beta/user.beta.BootA",
				"pm disable user.beta/user.beta.BootB"), pmLines());
		// Only sys.one is still enabled, giving 1; 4 of 5 packages are off, giving 80.
		assertEquals("有1个启动项", fragment.countText.getText().toString());
		assertEquals(80, (int) ReflectionHelpers.getField(fragment.progress, "progress"));
		// The sweep that ran while optimizing stops once the page is unlocked.
		int[] sweeps = {0};
		fragment.progress.setCompletionListener(() -> sweeps[0]++);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// With the page unlocked, no further sweep completes in three seconds of main-looper time.
		assertEquals(0, sweeps[0]);

		// Nothing left to optimize: no task, no command.
		DeviceShell.LINES.clear();
		fragment.actionButton.performClick();
		assertEquals("已是最优状态", fragment.descriptionText.getText().toString());
		// The check runs right after the click without settle, so the description was set during
		// the click itself.
		assertEquals(0, pmLines().size());
	}
}
