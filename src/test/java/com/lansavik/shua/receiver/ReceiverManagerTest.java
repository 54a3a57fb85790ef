/*
 * Builds boot receivers in the Robolectric package manager and checks what ReceiverManager makes
 * of them. queryReceivers gives one ReceiverInfo per package with an enabled receiver, with extra
 * receivers in duplicates, sorted by collation. queryReceiversExcluding gives the remaining
 * packages. A second test sorts hand-made ReceiverInfo records with the shared comparator.
 */
package com.lansavik.shua.receiver;

import static com.lansavik.rootmaster.ui.appmanage.AppManageHelper.addBootReceiver;
import static com.lansavik.rootmaster.ui.appmanage.AppManageHelper.pm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the startup list rests on: one row a package, rows ordered by package, user apps first. */
@RunWith(RobolectricTestRunner.class)
public class ReceiverManagerTest {

	private static List<String> names(List<ReceiverInfo> infos) {
		List<String> names = new ArrayList<String>();
		for (ReceiverInfo info : infos) {
			StringBuilder name = new StringBuilder(info.packageName);
			// In the assertions, rows with one receiver print as the bare package name, so only
			// merged rows list class names.
			if (info.duplicates != null) {
				for (ResolveInfo r : info.duplicates) {
					name.append(' ').append(r.activityInfo.name);
				}
			}
			names.add(name.toString());
		}
		return names;
	}

	@Test
	public void queriesMergeEachPackagesReceiversIntoOneRowOrderedByPackage() throws Exception {
		addBootReceiver("com.gamma", "com.gamma.A", false, true);
		addBootReceiver("com.Beta", "com.Beta.A", false, true);
		addBootReceiver("com.alpha", "com.alpha.A", false, true);
		addBootReceiver("com.alpha", "com.alpha.B", false, true);
		addBootReceiver("com.alpha", "com.alpha.C", false, true);
		// One receiver on, one off: the package counts as on, with its one enabled receiver.
		addBootReceiver("com.mixed", "com.mixed.On", false, true);
		addBootReceiver("com.mixed", "com.mixed.Off", false, false);
		addBootReceiver("com.off", "com.off.A", false, false);
		addBootReceiver("com.off", "com.off.B", false, false);
		// A higher priority puts B before the other packages in the package manager's answer.
		shadowOf(pm()).clearIntentFilterForReceiver(new ComponentName("com.alpha", "com.alpha.B"));
		IntentFilter first = new IntentFilter(Intent.ACTION_BOOT_COMPLETED);
		first.setPriority(100);
		shadowOf(pm()).addIntentFilterForReceiver(new ComponentName("com.alpha", "com.alpha.B"), first);

		ReceiverManager manager = ReceiverManager.getInstance(RuntimeEnvironment.getApplication());
		List<ReceiverInfo> enabled = manager.queryReceivers();
		// By collation, not by character code ("B" < "a").
		assertEquals(Arrays.asList("com.alpha com.alpha.B com.alpha.A com.alpha.C", "com.Beta", "com.gamma",
				"com.mixed"), names(enabled));
		// com.mixed is absent here because it already has a row in the enabled list, while
		// com.off, with no receiver on, gets its merged row.
		assertEquals(Arrays.asList("com.off com.off.A com.off.B"), names(manager.queryReceiversExcluding(enabled)));
	}

	private static ReceiverInfo receiver(String pkg, boolean system) {
		ResolveInfo resolve = new ResolveInfo();
		resolve.activityInfo = new ActivityInfo();
		resolve.activityInfo.packageName = pkg;
		resolve.activityInfo.applicationInfo = new ApplicationInfo();
		resolve.activityInfo.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		// Only the package name and the system flag are set, which is all the comparator test
		// needs.
		return new ReceiverInfo(null, resolve);
	}

	@Test
	public void systemFirstComparatorPutsUserAppsFirstAndKeepsTheirOrder() {
		ReceiverInfo sysA = receiver("a.sys", true);
		ReceiverInfo userB = receiver("b.user", false);
		ReceiverInfo sysC = receiver("c.sys", true);
		ReceiverInfo userD = receiver("d.user", false);
		List<ReceiverInfo> list = new ArrayList<ReceiverInfo>(Arrays.asList(sysA, userB, sysC, userD));
		// Collections.sort is stable, so records that compare equal, like the two system ones,
		// keep their input order.
		Collections.sort(list, ReceiverManager.comparator);
		// User apps move ahead, b.user then d.user, followed by a.sys and c.sys in their original
		// order.
		assertEquals(Arrays.asList(userB, userD, sysA, sysC), list);
		assertTrue(ReceiverManager.comparator.compare(userB, sysA) < 0);
		assertTrue(ReceiverManager.comparator.compare(sysA, userB) > 0);
		// a.sys and c.sys compare equal despite different names, so their order above comes from
		// the sort's stability alone.
		assertEquals(0, ReceiverManager.comparator.compare(sysA, sysC));
	}
}
