package com.lansavik.rootmaster.base;

import android.content.DialogInterface;

/**
 * Negative button of the forced-update dialog. It sends no notification.
 */
final class CancelUpdateListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
