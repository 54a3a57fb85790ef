/*
 * Dynamic receiver for the download action: each broadcast starts a download only while the
 * owner's state is NORMAL, so one arriving during a download or after completion is ignored.
 */
package com.lansavik.shua.update;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lansavik.shua.network.DynamicReceiver;

final class AppReceiver extends DynamicReceiver {
	final AppCoolUpdater owner;

	public AppReceiver(AppCoolUpdater owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	protected IntentFilter createIntentFilter() {
		return new IntentFilter("com.lansavik.shua.appcool.download");
	}

	@Override
	public void onReceive(Intent intent) {
		if (owner.state == AppUpdateState.NORMAL) {
			owner.startDownload();
		}
	}
}
