package com.lansavik.shua.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class ConfigUtils {

	/**
	 * The integer <meta-data> of that name in the application's manifest, or 0 when absent.
	 */
	public static int getInt(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			return metaData != null ? metaData.getInt(name, 0) : 0;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
