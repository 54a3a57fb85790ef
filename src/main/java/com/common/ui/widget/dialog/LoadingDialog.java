package com.common.ui.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A progress dialog: a spinning one after init(), or one of the given style.
 */
public final class LoadingDialog extends ProgressDialog {

	public LoadingDialog(Context context) {
		super(context);
	}

	/**
	 * style is a ProgressDialog style, e.g. 1 (STYLE_HORIZONTAL) for a bar from 0 to 100.
	 */
	public LoadingDialog(Context context, int style, String title, boolean cancelable) {
		super(context);
		setProgressStyle(style);
		setTitle(title);
		setCancelable(cancelable);
	}

	/**
	 * Sets it up as a spinner with no progress amount.
	 */
	public final void init() {
		setProgressStyle(STYLE_SPINNER);
		setIndeterminate(true);
	}
}
