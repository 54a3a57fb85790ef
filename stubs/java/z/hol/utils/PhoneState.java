/*
 * Stands in for z.hol.utils.PhoneState of the z.hol utility library, which no registry serves:
 * the phone's id, phone type and mobile network type from TelephonyManager, and its model and
 * device name from Build.
 */
package z.hol.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class PhoneState {
	private static PhoneState instance;

	private final TelephonyManager telephony;

	private PhoneState(Context context) {
		telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static synchronized PhoneState get(Context context) {
		if (instance == null) {
			instance = new PhoneState(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * The IMEI/MEID; null where the phone has none or does not give it to this app (newer
	 * Android refuses it with a SecurityException).
	 */
	@SuppressWarnings("deprecation")
	public String getPhoneId() {
		try {
			return telephony.getDeviceId();
		} catch (SecurityException e) {
			return null;
		}
	}

	/**
	 * One of TelephonyManager.PHONE_TYPE_*.
	 */
	public int getPhoneType() {
		return telephony.getPhoneType();
	}

	/**
	 * One of TelephonyManager.NETWORK_TYPE_*; NETWORK_TYPE_UNKNOWN where the app may not read it.
	 */
	@SuppressWarnings("deprecation")
	public int getMobileNetType() {
		try {
			return telephony.getNetworkType();
		} catch (SecurityException e) {
			return TelephonyManager.NETWORK_TYPE_UNKNOWN;
		}
	}

	public static String phoneType2String(int phoneType) {
		switch (phoneType) {
		case TelephonyManager.PHONE_TYPE_GSM:
			return "GSM";
		case TelephonyManager.PHONE_TYPE_CDMA:
			return "CDMA";
		case TelephonyManager.PHONE_TYPE_SIP:
			return "SIP";
		case TelephonyManager.PHONE_TYPE_NONE:
			return "NONE";
		default:
			return "UNKNOWN";
		}
	}

	public static String mobileNetType2String(int netType) {
		switch (netType) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
			return "GPRS";
		case TelephonyManager.NETWORK_TYPE_EDGE:
			return "EDGE";
		case TelephonyManager.NETWORK_TYPE_UMTS:
			return "UMTS";
		case TelephonyManager.NETWORK_TYPE_CDMA:
			return "CDMA";
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			return "EVDO_0";
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			return "EVDO_A";
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			return "1xRTT";
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			return "HSDPA";
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			return "HSUPA";
		case TelephonyManager.NETWORK_TYPE_HSPA:
			return "HSPA";
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return "IDEN";
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			return "EVDO_B";
		case TelephonyManager.NETWORK_TYPE_LTE:
			return "LTE";
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			return "EHRPD";
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return "HSPAP";
		case TelephonyManager.NETWORK_TYPE_GSM:
			return "GSM";
		case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
			return "TD_SCDMA";
		case TelephonyManager.NETWORK_TYPE_IWLAN:
			return "IWLAN";
		case TelephonyManager.NETWORK_TYPE_NR:
			return "NR";
		default:
			return "UNKNOWN";
		}
	}

	/**
	 * Build.MODEL, e.g. "Nexus 5".
	 */
	public static String getPhoneModel() {
		return Build.MODEL;
	}

	/**
	 * Build.DEVICE, the device's code name, e.g. "hammerhead".
	 */
	public static String getDevice() {
		return Build.DEVICE;
	}
}
