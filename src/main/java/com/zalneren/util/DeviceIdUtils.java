package com.zalneren.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public final class DeviceIdUtils {

	/**
	 * The device's ANDROID_ID, or its device id when there is none. Null when neither can be
	 * read.
	 */
	public static String getClientId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		if (TextUtils.isEmpty(id)) {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			try {
				id = tm != null ? tm.getDeviceId() : null;
			} catch (SecurityException e) {
				// Newer systems give the device id only to privileged apps.
				id = null;
			}
		}
		return id;
	}

	/**
	 * The wifi MAC address as WifiInfo gives it, or null.
	 */
	public static String getMacAddress(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wm != null ? wm.getConnectionInfo() : null;
		return info != null ? info.getMacAddress() : null;
	}
}
