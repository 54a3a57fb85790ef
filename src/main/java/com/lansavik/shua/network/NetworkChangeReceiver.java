/*
 * Listens for connectivity-change broadcasts through DynamicReceiver, whose filter matches
 * ConnectivityManager.CONNECTIVITY_ACTION; both a received broadcast and each register() call end
 * in notifyListener, and openWifiSettings opens the system Wi-Fi settings screen.
 */
package com.lansavik.shua.network;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.zalneren.util.NetworkUtils;

/**
 * 网络连接变化接收者
 */
public final class NetworkChangeReceiver extends DynamicReceiver {
	private NetworkChangeListener listener;
	private ConnectivityManager connectivityManager;
	
	public static void openWifiSettings(Context context) {
		
		context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
	}


	protected NetworkChangeReceiver(Context context) {
		super(context);
		// Assigned after super(context) has already called createIntentFilter, so that method must
		// not use connectivityManager.
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	
	
	
	private void notifyListener() {
		if (this.listener != null){
			NetworkChangeListener listener = this.listener;
		}
	}
	
	@Override
	protected final IntentFilter createIntentFilter() {
		return new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
	}

	
	//当有广播来的时候，执行提示
	@Override
	public final void onReceive(Intent intent) {
		intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
		connectivityManager.getActiveNetworkInfo();
		notifyListener();
	}
	
	@Override
	public final void register() {
		super.register();
		// super.register() runs first so the receiver is registered before the listener is
		// notified; both branches then notify.
		if (NetworkUtils.getNetworkType(super.getContext()) == 0) {
			notifyListener();
		} else {
			connectivityManager.getActiveNetworkInfo();
			notifyListener();
		}
	}
	
	
	
	

}
