package com.lansavik.shua.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Device facts kept in SharedPreferences.
 */
public final class DevicePrefs {

	private static DevicePrefs instance;

	private final Context context;
	private final SharedPreferences prefs;

	private DevicePrefs(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE);
	}

	/**
	 * One instance per application context; a different application context replaces it.
	 */
	public static synchronized DevicePrefs getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		if (instance == null || instance.context != appContext) {
			instance = new DevicePrefs(appContext);
		}
		return instance;
	}

	/**
	 * The device name the server gave, or null.
	 */
	public final String getDeviceName() {
		return prefs.getString("device_name", null);
	}

	public final void setDeviceName(String name) {
		prefs.edit().putString("device_name", name).commit();
	}

	public final void setLastUpdateCheckTime(long time) {
		prefs.edit().putLong("last_update_check_time", time).commit();
	}
}
