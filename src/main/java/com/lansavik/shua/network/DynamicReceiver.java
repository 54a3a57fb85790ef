/*
 * Base for receivers registered at runtime: the constructor's init() builds an internal
 * BroadcastReceiver and asks the subclass for its IntentFilter, and register/unregister toggle the
 * system registration through the stored Context.
 */
package com.lansavik.shua.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public abstract class DynamicReceiver {

	private IntentFilter filter;
	private BroadcastReceiver receiver;
	private boolean registered = false;
	ReceiverListener listener;
	private Context context;

	protected abstract IntentFilter createIntentFilter();

	protected void init() {
		receiver = new InternalReceiver(this, (byte) 0);
		filter = createIntentFilter();
	}

	public DynamicReceiver(Context context) {
		this.context = context;
		init();
	}

	public void register() {
		// The registered flag makes repeated register or unregister calls no-ops instead of
		// registering twice.
		if (!registered) {
			context.registerReceiver(receiver, filter);
			registered  = true;
		}
		
	}
	
	public abstract void onReceive(Intent intent);


	public final void unregister() {
		if (registered) {
			context.unregisterReceiver(receiver);
			registered = false;
		}
		
	}


	public final Context getContext() {
		return context;
	}

}
