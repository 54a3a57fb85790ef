package com.lansavik.rootmaster.ui.appmanage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ListView;

import com.lansavik.rootmaster.ui.base.CommonActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared setup of the app-clean, startup-manager, receiver and root-page tests: fake packages, screens, remade views, waits. */
public final class AppManageHelper {

	public static PackageManager pm() {
		return RuntimeEnvironment.getApplication().getPackageManager();
	}

	/** Installs a package labelled as its name; its APK is apk (may be null). */
	public static ApplicationInfo installApp(String pkg, boolean system, String apk) {
		ApplicationInfo ai = new ApplicationInfo();
		ai.packageName = pkg;
		ai.nonLocalizedLabel = pkg;
		ai.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		ai.sourceDir = ai.publicSourceDir = apk;
		PackageInfo pi = new PackageInfo();
		pi.packageName = pkg;
		pi.applicationInfo = ai;
		shadowOf(pm()).installPackage(pi);
		return ai;
	}

	/** Adds a BOOT_COMPLETED receiver pkg/cls, installing its package first when absent. */
	public static void addBootReceiver(String pkg, String cls, boolean system, boolean enabled) {
		ApplicationInfo ai;
		try {
			ai = pm().getApplicationInfo(pkg, 0);
		} catch (PackageManager.NameNotFoundException e) {
			ai = installApp(pkg, system, null);
		}
		ActivityInfo receiver = new ActivityInfo();
		receiver.packageName = pkg;
		receiver.name = cls;
		receiver.applicationInfo = ai;
		shadowOf(pm()).addOrUpdateReceiver(receiver);
		ComponentName name = new ComponentName(pkg, cls);
		shadowOf(pm()).addIntentFilterForReceiver(name, new IntentFilter(Intent.ACTION_BOOT_COMPLETED));
		if (!enabled) {
			pm().setComponentEnabledSetting(name, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
		}
	}

	/** Opens the screen as the tools page does: CommonActivity with the fragment's name. */
	public static CommonActivity open(Class<?> fragment) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class)
				.putExtra("fragmentName", fragment.getName());
		return Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
	}

	/** Makes the fragment's view anew, as on coming back to its page, while the fragment lives on. */
	public static void remakeView(Fragment fragment) {
		FragmentManager manager = fragment.getFragmentManager();
		manager.beginTransaction().detach(fragment).commitNow();
		manager.beginTransaction().attach(fragment).commitNow();
	}

	/** Lets background AsyncTasks and timed UI posts run until done holds (at most 15 s). */
	public static void waitFor(String what, Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 300 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertTrue("timed out waiting for " + what, done.call());
	}

	/** Lays the list out tall enough for every row; returns the rows whose tag is a holderType (all if null). */
	public static List<View> rows(ListView list, Class<?> holderType) {
		list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(6000, MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 6000);
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			if (holderType == null || holderType.isInstance(child.getTag())) {
				rows.add(child);
			}
		}
		return rows;
	}
}
