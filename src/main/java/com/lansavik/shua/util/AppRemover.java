package com.lansavik.shua.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.lansavik.shua.shell.RootShell;
import com.lansavik.shua.shell.ShellSession;

import java.util.Arrays;
import java.util.List;

/**
 * Removes system apps through the root shell.
 */
public final class AppRemover {

	/**
	 * Packages the device cannot run without.
	 */
	private static final List<String> KEEP = Arrays.asList(
			"android",
			"com.android.systemui",
			"com.android.phone",
			"com.android.settings",
			"com.android.launcher",
			"com.android.launcher2",
			"com.android.launcher3",
			"com.android.packageinstaller",
			"com.android.inputmethod.latin",
			"com.android.providers.settings",
			"com.android.providers.telephony",
			"com.android.providers.contacts",
			"com.android.providers.media",
			"com.android.providers.downloads");

	/**
	 * False for the packages the device cannot run without.
	 */
	public static boolean canRemove(String packageName) {
		return !KEEP.contains(packageName);
	}

	/**
	 * Remounts the partition holding the APK writable, deletes the APK and uninstalls the
	 * package, all as root. Answers whether the shell had root; without root nothing is run.
	 */
	public static Boolean remove(Context context, PackageInfo info) {
		RootShell shell = ShellSession.getInstance();
		shell.requestRoot();
		if (!shell.isRoot()) {
			return Boolean.FALSE;
		}
		String apk = info.applicationInfo.sourceDir;
		ShellFileHelper.remountWritable(shell, apk);
		shell.execute(true, "rm " + apk);
		shell.execute(true, "pm uninstall " + info.packageName);
		return Boolean.valueOf(shell.isRoot());
	}
}
