/*
 * Runs when StatisticsReporter.scheduleUpload fires. If an upload is still running it tries again
 * in 10 seconds, so only one UploadTask runs at a time; otherwise it starts a new one.
 */
package com.lansavik.rootmaster.base;

import android.os.AsyncTask;

import com.zalneren.util.LogHelper;

final class UploadRunnable implements Runnable {
    final StatisticsReporter owner;

    UploadRunnable(StatisticsReporter reporter) {
        owner = reporter;
    }

    @Override
    public final void run() {
        LogHelper.info("Statis", "statis");
        if (owner.uploadTask != null && owner.uploadTask.getStatus() == AsyncTask.Status.RUNNING) {
            owner.scheduleUpload(10000L);
        } else {
            owner.uploadTask = new UploadTask(owner, (byte) 0);
            owner.uploadTask.execute();
        }
    }
}
