/*
 * Dynamic receiver for the download action; a broadcast starts a download only while the owner's
 * state is NORMAL, so broadcasts arriving mid-download or after completion do nothing.
 */
package com.lansavik.shua.update;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lansavik.shua.network.DynamicReceiver;

final class RomasterReceiver extends DynamicReceiver {
	final RomasterUpdater owner;

	public RomasterReceiver(RomasterUpdater owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	protected IntentFilter createIntentFilter() {
		return new IntentFilter("com.lansavik.shua.romaster.download");
	}

	@Override
	public void onReceive(Intent intent) {
		if (owner.state == RomasterUpdateState.NORMAL) {
			owner.startDownload();
		}
	}
}
