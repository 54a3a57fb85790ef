/*
 * Settings button handler for the offline dialog; it ignores the dialog and button index and
 * passes the owner's context to openWifiSettings.
 */
package com.lansavik.shua.update;

import android.content.DialogInterface;

import com.lansavik.shua.network.NetworkChangeReceiver;

final class RomasterNetworkSettingsListener implements
		DialogInterface.OnClickListener {
	final RomasterUpdater owner;

	RomasterNetworkSettingsListener(RomasterUpdater owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		NetworkChangeReceiver.openWifiSettings(owner.context);
	}
}
