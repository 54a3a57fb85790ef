/*
 * Receives download events and writes them into the shared UpdateManager state. Progress goes to
 * the download dialog, completion sets downloadComplete for DownloadApkTask.onPostExecute, and
 * errors go to the update callback; every other event is ignored.
 */
package com.lansavik.rootmaster.base;

import z.hol.net.download.AbsDownloadManager;

final class DownloadProgressHandler extends AbsDownloadManager.DownloadUIHandler {
    final UpdateManager owner;

    DownloadProgressHandler(UpdateManager manager) {
        this.owner = manager;
    }

    @Override
    public final void onAdd(long requestId) {
    }

    @Override
    public final void onCancel(long requestId) {
    }

    @Override
    public final void onComplete(long requestId) {
        owner.downloadComplete = true;
    }

    @Override
    public final void onError(long requestId, int errorCode) {
        if (owner.callback != null) {
            owner.callback.onUpdateError();
        }
    }

    @Override
    public final void onPrepare(long requestId) {
        owner.downloadDialog.setProgress(0);
    }

    @Override
    public final void onProgress(long requestId, long sofar, long total) {
        // computePercent turns the byte counts into the dialog's progress value; downloadDialog
        // exists because DownloadApkTask.onPreExecute creates it before the download starts.
        int progress = AbsDownloadManager.computePercent(sofar, total);
        owner.downloadDialog.setProgress(progress);
    }

    @Override
    public final void onRemove(long requestId) {
    }

    @Override
    public final void onStart(long requestId, long sofar, long total) {
    }

    @Override
    public final void onWait(long requestId) {
    }
}
