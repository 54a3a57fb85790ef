package com.lansavik.shua.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The BroadcastReceiver a DynamicReceiver registers; it hands every broadcast to its owner. The
 * byte only tells this constructor apart and carries no value.
 */
final class InternalReceiver extends BroadcastReceiver {
	final DynamicReceiver owner;

	InternalReceiver(DynamicReceiver owner, byte unused) {
		this.owner = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		owner.onReceive(intent);
	}
}
