/*
 * Follows the root flows through MainActivity and the CommonActivity pages it opens. On launch the
 * app asks the device shell for su and shows NoRootFragment or RootedToolsFragment; fast root and
 * remove root start CommonActivity with the page's class name in the intent, and a granted or
 * finished action sets MyApplication.isNeedRefresh, which the main page acts on when resumed. The
 * DeviceShell.ROOTED_PROPERTY system property decides whether su is granted, DeviceShell.LINES
 * records each shell command, and holding the LINES monitor holds background shell work at a
 * chosen point. Each test starts with no root, an empty record and no stored statistics events.
 */
package com.lansavik.rootmaster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.anzhuod.flgorpg.R;
import com.lansavik.rootmaster.base.StatisticsReporter;
import com.lansavik.rootmaster.service.MyApplication;
import com.lansavik.rootmaster.ui.appmanage.AppManageHelper;
import com.lansavik.rootmaster.ui.base.CommonActivity;
import com.lansavik.rootmaster.view.StepState;
import com.lansavik.shua.model.Task;
import com.lansavik.shua.shell.ShellSession;
import com.lansavik.shua.store.Store;
import com.lansavik.stubserver.ApiServer;

import jackpal.androidterm.DeviceShell;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The main page's root states, fast root and remove root, followed screen by screen as the app
 * joins them (MainActivity, CommonActivity and the fragments), against the stand-in device shell
 * and API server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class RootPagesTest {
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = ApiServer.start();
		server.useAsProxy();
		// ShellSession is a singleton, so a root shell left by an earlier test would otherwise
		// still count as root.
		ShellSession.getInstance().exitRoot();
		System.clearProperty(DeviceShell.ROOTED_PROPERTY);
		DeviceShell.LINES.clear();
		// Empties the reporter's event store so takeEvents sees only this test's events.
		Store store = store();
		List<Long> ids = new ArrayList<Long>();
		for (Task task : store.getAll()) {
			ids.add(task.id);
		}
		store.remove(ids);
	}

	@After
	public void tearDown() {
		ShellSession.getInstance().exitRoot();
		System.clearProperty(DeviceShell.ROOTED_PROPERTY);
		server.stop();
	}

	@Test
	public void launchShowsThePageOfTheRootStateAndReportsIt() throws Exception {
		MainActivity main = launch().get();
		// Without the property su is refused, and the recorded "su" shows the request was made.
		assertTrue(page(main) instanceof NoRootFragment);
		assertTrue(DeviceShell.LINES.contains("su"));
		// the launch, then the no-root page as a deny
		assertEquals(Arrays.asList("3/0", "5/2"), takeEvents());

		// A new launch now gets root, and the statistics record a grant in place of a deny.
		System.setProperty(DeviceShell.ROOTED_PROPERTY, "true");
		main = launch().get();
		assertTrue(page(main) instanceof RootedToolsFragment);
		// the launch, then the tools page as a grant
		assertEquals(Arrays.asList("3/0", "5/1"), takeEvents());
		// The rooted tools page shows 6 tools once its view is made again.
		assertEquals(6, toolsAfterRemake(page(main)));
	}

	@Test
	public void launchOutlivesThePageMadeAnewDuringTheRootRequest() throws Exception {
		ActivityController<MainActivity> controller;
		// Holding the shell's record keeps the first page's root request from ending before it goes.
		synchronized (DeviceShell.LINES) {
			controller = Robolectric.buildActivity(MainActivity.class).setup();
			controller.recreate();
		}
		MainActivity main = controller.get();
		waitFor(() -> page(main) != null);
		assertTrue(page(main) instanceof NoRootFragment);
	}

	@Test
	public void fastRootRefusedOpensSolutionAndGuideGrantedRefreshesMainPage() throws Exception {
		ActivityController<MainActivity> mainController = launch();
		MainActivity main = mainController.get();
		MyApplication app = (MyApplication) main.getApplication();

		// Without root the fast root page finishes itself and starts RootSolutionActivity, whose
		// grid shows 3 tools.
		final CommonActivity refused = open(main, R.id.btn_fast_root, FastRootFragment.class);
		waitFor(() -> refused.isFinishing());
		CommonActivity solution = follow(refused, RootSolutionActivity.class).get();
		assertEquals(3, toolsAfterRemake(solution.getSupportFragmentManager().findFragmentByTag("main")));
		solution.findViewById(R.id.see_pc).performClick();
		Intent guide = shadowOf(solution).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
		assertFalse(Robolectric.buildActivity(GuideActivity.class, guide).setup().get().isFinishing());
		// A refused fast root leaves the main page's refresh flag unset.
		assertFalse(app.isNeedRefresh());

		System.setProperty(DeviceShell.ROOTED_PROPERTY, "true");
		CommonActivity granted = open(main, R.id.btn_fast_root, FastRootFragment.class);
		// With root, fast root only sets the refresh flag: its page stays open and starts nothing
		// else.
		waitFor(() -> app.isNeedRefresh());
		assertFalse(granted.isFinishing());
		assertNull(shadowOf(granted).getNextStartedActivity());
		// back on the main page
		mainController.pause().resume();
		assertTrue(page(main) instanceof RootedToolsFragment);
		assertFalse(app.isNeedRefresh());
	}

	@Test
	public void removeRootRenamesSuShowsDonePageAndBackAsksWhileRunning() throws Exception {
		System.setProperty(DeviceShell.ROOTED_PROPERTY, "true");
		ActivityController<MainActivity> mainController = launch();
		MainActivity main = mainController.get();
		MyApplication app = (MyApplication) main.getApplication();
		// Cleared after launch so the order check below sees only the removal's commands.
		DeviceShell.LINES.clear();

		final CommonActivity remove;
		final RemoveRootActivity page;
		final ListView steps;
		// Holding the shell's record stops the task at its first shell command, in step 3.
		synchronized (DeviceShell.LINES) {
			remove = open(main, R.id.btn_unroot, RemoveRootActivity.class);
			page = (RemoveRootActivity) remove.getSupportFragmentManager().findFragmentByTag("main");
			steps = (ListView) remove.findViewById(android.R.id.list);
			// Step 3 (row 2) loading with the bar at 50 shows the task held at its first shell
			// command.
			waitFor(() -> page.progress.getProgress() == 50 && rowState(steps, 2) == StepState.LOADING);
			assertEquals(Arrays.asList(StepState.OK, StepState.OK, StepState.LOADING, StepState.NORMAL),
					Arrays.asList(rowState(steps, 0), rowState(steps, 1), rowState(steps, 2), rowState(steps, 3)));

			// While the task runs, back shows a confirm dialog in place of finishing.
			pressBack(remove);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog != null && dialog.isShowing());
			assertFalse(remove.isFinishing());
			// stays
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(remove.isFinishing());
			// the header's back asks the same
			page.getView().findViewById(R.id.title_home).performClick();
			dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			assertFalse(remove.isFinishing());
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		}

		// Once the monitor is released the task goes on and ends by setting the refresh flag with
		// the bar at 100.
		waitFor(() -> app.isNeedRefresh());
		assertEquals(100, page.progress.getProgress());
		List<String> lines = new ArrayList<String>(DeviceShell.LINES);
		// /system is remounted writable first, then su is renamed in bin and after that in xbin.
		int remount = lines.indexOf("mount -o remount,rw /system");
		int bin = lines.indexOf("mv /system/bin/su /system/bin/rsru");
		int xbin = lines.indexOf("mv /system/xbin/su /system/xbin/rsru");
		assertTrue(lines.toString(), remount >= 0 && remount < bin && bin < xbin);
		// The root session is closed once su is renamed.
		assertFalse(ShellSession.getInstance().isRoot());

		// the done page is the switcher's tab 1, in place of the steps
		FragmentManager tabs = page.getChildFragmentManager();
		Fragment done = tabs.findFragmentByTag("done");
		assertTrue(done instanceof RemoveDoneToolsFragment);
		assertTrue(done.isAdded() && !done.isDetached() && done.getView().isShown());
		assertTrue(tabs.findFragmentByTag("remove").isDetached());
		assertEquals(3, toolsAfterRemake(done));

		// With the task over, back finishes at once, and the resumed main page falls back to the
		// no-root page.
		pressBack(remove);
		assertTrue(remove.isFinishing());
		mainController.pause().resume();
		assertTrue(page(main) instanceof NoRootFragment);
	}

	@Test
	public void removeRootWithoutRootMarksItsStepFailedAndStays() throws Exception {
		System.setProperty(DeviceShell.ROOTED_PROPERTY, "true");
		MainActivity main = launch().get();
		MyApplication app = (MyApplication) main.getApplication();
		// Root is lost before the removal starts.
		System.clearProperty(DeviceShell.ROOTED_PROPERTY);
		ShellSession.getInstance().exitRoot();

		CommonActivity remove = open(main, R.id.btn_unroot, RemoveRootActivity.class);
		RemoveRootActivity page = (RemoveRootActivity) remove.getSupportFragmentManager().findFragmentByTag("main");
		ListView steps = (ListView) remove.findViewById(android.R.id.list);
		// Waits on the tip text for a failed removal; step 3 fails and step 4 is never reached.
		waitFor(() -> "解除Root失败".equals(page.tipView.getText().toString()));
		assertEquals(Arrays.asList(StepState.OK, StepState.OK, StepState.ERROR, StepState.NORMAL),
				Arrays.asList(rowState(steps, 0), rowState(steps, 1), rowState(steps, 2), rowState(steps, 3)));
		// A failed removal shows no done page and leaves the refresh flag unset.
		assertNull(page.getChildFragmentManager().findFragmentByTag("done"));
		assertFalse(app.isNeedRefresh());
		// Nothing runs any more, so back leaves without asking.
		pressBack(remove);
		assertTrue(remove.isFinishing());
	}

	@Test
	public void removeRootLeftWhileRunningStopsItsTask() throws Exception {
		System.setProperty(DeviceShell.ROOTED_PROPERTY, "true");
		MainActivity main = launch().get();
		MyApplication app = (MyApplication) main.getApplication();
		ActivityController<CommonActivity> remove;
		RemoveStepFragment steps;
		// The monitor keeps the task running while its page is left and destroyed.
		synchronized (DeviceShell.LINES) {
			main.findViewById(R.id.btn_unroot).performClick();
			remove = follow(main, RemoveRootActivity.class);
			steps = (RemoveStepFragment) remove.get().getSupportFragmentManager().findFragmentByTag("main")
					.getChildFragmentManager().findFragmentByTag("remove");
			pressBack(remove.get());
			// The positive button confirms leaving while the task still runs.
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(remove.get().isFinishing());
			remove.pause().stop().destroy();
		}
		// the task ends without touching the page that is gone
		waitFor(() -> !steps.isTaskRunning());
		assertFalse(app.isNeedRefresh());
	}

	// ---- helpers ----

	private static ActivityController<MainActivity> launch() throws Exception {
		// The first page comes only after the background root request, so launch waits for it.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		waitFor(() -> page(main) != null);
		return controller;
	}

	private static Fragment page(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	/** Clicks a button of the host and starts the CommonActivity it asks for, which must show page. */
	private static CommonActivity open(Activity host, int buttonId, Class<? extends Fragment> page) {
		host.findViewById(buttonId).performClick();
		return follow(host, page).get();
	}

	/**
	 * Takes the host's next started intent, so each started activity can be followed only once; it
	 * must target CommonActivity and name the page in "fragmentName".
	 */
	private static ActivityController<CommonActivity> follow(Activity host, Class<? extends Fragment> page) {
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(CommonActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(page.getName(), intent.getStringExtra("fragmentName"));
		ActivityController<CommonActivity> controller = Robolectric.buildActivity(CommonActivity.class, intent).setup();
		// The page is shown as the fragment tagged "main".
		assertTrue(page.isInstance(controller.get().getSupportFragmentManager().findFragmentByTag("main")));
		return controller;
	}

	/** Makes the page's view anew, as on coming back to it; how many tools its new grid shows. */
	private static int toolsAfterRemake(Fragment page) {
		AppManageHelper.remakeView(page);
		ListAdapter tools = ((GridView) page.getView().findViewById(R.id.tools_box)).getAdapter();
		// A grid with no adapter counts as 0 tools.
		return tools == null ? 0 : tools.getCount();
	}

	private static void pressBack(Activity activity) {
		// Both down and up are sent, since the activity acts on back at key up after a tracked key
		// down.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the main looper, its clock going on with real time, while background tasks work, until
	 * the condition holds (10 s at most).
	 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 200 rounds of 50 ms give 10 s; the sleep lets background threads work, and idleFor moves
		// the looper clock by the same 50 ms so delayed posts come due.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		// Checks once more after the loop, so a condition met in the last round still passes.
		assertTrue("timed out", condition.getAsBoolean());
	}

	/**
	 * Reads the private state field of the StepIndicatorView in the given row; getChildAt returns
	 * only rows already laid out, and a reflection failure fails the test.
	 */
	private static StepState rowState(ListView list, int row) {
		try {
			Field state = com.lansavik.rootmaster.view.StepIndicatorView.class.getDeclaredField("state");
			state.setAccessible(true);
			return (StepState) state.get(list.getChildAt(row).findViewById(R.id.icon));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static Store store() throws ReflectiveOperationException {
		// Reaches the private storage of the StatisticsReporter singleton.
		Field storage = StatisticsReporter.class.getDeclaredField("storage");
		storage.setAccessible(true);
		return (Store) storage.get(StatisticsReporter.getInstance(RuntimeEnvironment.getApplication()));
	}

	/** The stored events as "eventType/value" in the order stored, and empties the store. */
	private static List<String> takeEvents() throws ReflectiveOperationException {
		Store store = store();
		List<Task> tasks = store.getAll();
		// Sorting by id gives the order the events were stored in; the taken events are then
		// removed so the next call starts empty.
		Collections.sort(tasks, Comparator.comparingLong(t -> t.id));
		List<String> events = new ArrayList<String>();
		List<Long> ids = new ArrayList<Long>();
		for (Task task : tasks) {
			events.add(task.eventType + "/" + task.value);
			ids.add(task.id);
		}
		store.remove(ids);
		return events;
	}
}
