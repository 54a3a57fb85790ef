/*
 * Starts the forced-update download when the dialog's positive button is pressed, using the URL
 * from the UpdateResult captured at creation.
 */
package com.lansavik.rootmaster.base;

import android.content.DialogInterface;

import com.lansavik.shua.model.UpdateResult;

final class UpdateConfirmListener implements DialogInterface.OnClickListener {
    private final UpdateResult info;
    final UpdateManager owner;

    UpdateConfirmListener(UpdateManager manager, UpdateResult info) {
        this.owner = manager;
        this.info = info;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Cancels any running download and its downloader before starting a fresh task.
        if (owner.downloadTask != null) {
            owner.downloadTask.cancel(true);
            owner.downloadTask.cancelDownload();
        }
        owner.downloadTask = new DownloadApkTask(owner);
        owner.downloadTask.execute(info.url);
    }
}
