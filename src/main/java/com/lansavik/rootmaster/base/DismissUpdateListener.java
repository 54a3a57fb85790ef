package com.lansavik.rootmaster.base;

import android.content.DialogInterface;

/**
 * Negative button of the optional-update dialog. It sends no notification.
 */
final class DismissUpdateListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
