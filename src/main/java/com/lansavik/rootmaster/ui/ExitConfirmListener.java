/*
 * Dialog click handler for the remove-root exit prompt; pressing its button calls finishHost on
 * the owning screen.
 */
package com.lansavik.rootmaster.ui;

import android.content.DialogInterface;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
	final RemoveRootActivity owner;
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.finishHost();
	}
	ExitConfirmListener(RemoveRootActivity owner) {
		this.owner = owner;
	}
}
