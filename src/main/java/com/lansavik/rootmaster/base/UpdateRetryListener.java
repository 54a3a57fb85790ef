/*
 * Starts the APK download when the optional-update dialog's positive button is pressed. It
 * replaces any running download task and its downloader and uses the URL from the UpdateResult
 * captured at creation.
 */
package com.lansavik.rootmaster.base;

import android.content.DialogInterface;

import com.lansavik.shua.model.UpdateResult;

final class UpdateRetryListener implements DialogInterface.OnClickListener {
    private final UpdateResult info;
    final UpdateManager owner;

    UpdateRetryListener(UpdateManager manager, UpdateResult info) {
        this.owner = manager;
        this.info = info;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (owner.downloadTask != null) {
            owner.downloadTask.cancel(true);
            owner.downloadTask.cancelDownload();
        }
        owner.downloadTask = new DownloadApkTask(owner);
        owner.downloadTask.execute(info.url);
    }
}
