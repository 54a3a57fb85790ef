/*
 * Wraps an AlertDialog made by DialogBuilder; its package-private constructor keeps other packages
 * from building one, and show displays it.
 */
package com.common.ui.widget.dialog;

import android.app.AlertDialog;

/**
 * A dialog built by DialogBuilder.
 */
public final class AppDialog {

	private final AlertDialog dialog;

	AppDialog(AlertDialog dialog) {
		this.dialog = dialog;
	}

	public final void show() {
		dialog.show();
	}
}
