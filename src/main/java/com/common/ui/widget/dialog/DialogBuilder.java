package com.common.ui.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Builds an AppDialog. A button given a null listener only closes the dialog.
 */
public final class DialogBuilder {

	private final AlertDialog.Builder builder;

	public DialogBuilder(Context context) {
		builder = new AlertDialog.Builder(context);
	}

	public final DialogBuilder setTitle(int titleId) {
		builder.setTitle(titleId);
		return this;
	}

	public final DialogBuilder setTitle(CharSequence title) {
		builder.setTitle(title);
		return this;
	}

	public final DialogBuilder setMessage(CharSequence message) {
		builder.setMessage(message);
		return this;
	}

	public final DialogBuilder setView(View view) {
		builder.setView(view);
		return this;
	}

	/**
	 * Sets the default buttons, OK and Cancel, both of which only close the dialog. The
	 * setPositiveButton and setNegativeButton calls replace them.
	 */
	public final DialogBuilder setDefaults() {
		builder.setPositiveButton(android.R.string.ok, null);
		builder.setNegativeButton(android.R.string.cancel, null);
		return this;
	}

	public final DialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
		builder.setPositiveButton(textId, listener);
		return this;
	}

	public final DialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
		builder.setPositiveButton(text, listener);
		return this;
	}

	/**
	 * The negative button, labelled Cancel.
	 */
	public final DialogBuilder setNegativeButton(DialogInterface.OnClickListener listener) {
		builder.setNegativeButton(android.R.string.cancel, listener);
		return this;
	}

	public final AppDialog create() {
		return new AppDialog(builder.create());
	}

	public final AppDialog show() {
		AppDialog dialog = create();
		dialog.show();
		return dialog;
	}
}
