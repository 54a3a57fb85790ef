/*
 * Downloads the update APK to UpdateManager.apkPath in the background, then verifies it and opens
 * the system installer. onPreExecute shows the shared progress dialog and clears the owner's
 * downloadComplete flag. doInBackground runs the downloader while DownloadProgressHandler reports
 * progress and sets that flag on completion. onPostExecute decides whether to install from the
 * flag, not from the returned Boolean, which is always false. A file that fails the package and
 * signature check is deleted and reported as an update error.
 */
package com.lansavik.rootmaster.base;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;

import com.common.ui.widget.dialog.LoadingDialog;
import com.anzhuod.flgorpg.R;
import com.zalneren.util.LogHelper;

import java.io.File;
import java.util.Arrays;

import z.hol.net.download.SimpleFileDownloader;

final class DownloadApkTask extends AsyncTask<String, Integer, Boolean> {
    private SimpleFileDownloader downloader;
    final UpdateManager owner;

    public DownloadApkTask(UpdateManager manager) {
        this.owner = manager;
    }

    /**
     * Any previous file is deleted so the download writes to an empty target; the downloader's run
     * is called directly on this worker thread rather than on a new thread.
     */
    private Boolean downloadApk(String... params) {
        String url = params[0];
        LogHelper.debug("update", "update url is " + url);
        File file = new File(UpdateManager.apkPath);
        if (file.exists()) {
            file.delete();
        }
        downloader = new SimpleFileDownloader(0L, url, UpdateManager.apkPath, owner.downloadHandler);
        downloader.run();

        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Stops the downloader held by this task; it does nothing if doInBackground has not yet
     * created one.
     */
    public final void cancelDownload() {
        if (downloader != null) {
            downloader.cancel();
        }
    }

    /**
     * Accepts the file only if it parses as an archive with at least one signature, declares this
     * app's package name, and has the same signatures in the same order as the installed app;
     * missing info or an unknown package returns false.
     */
    private boolean matchesInstalledPackage(File file) {
        PackageManager pm = owner.context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        String packageName = owner.context.getPackageName();
        if (!packageName.equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected final Boolean doInBackground(String... params) {
        return downloadApk(params);
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        owner.downloadDialog.dismiss();
        // downloadComplete was reset to false in onPreExecute and is set only by
        // DownloadProgressHandler.onComplete, so a failed or cancelled download skips the install.
        if (owner.downloadComplete) {
            File file = new File(UpdateManager.apkPath);
            if (!matchesInstalledPackage(file)) {
                file.delete();
                if (owner.callback != null) {
                    owner.callback.onUpdateError();
                }
                return;
            }
            Intent intent = new Intent();
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that may not be an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            owner.context.startActivity(intent);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (owner.downloadDialog == null) {
            owner.downloadDialog = new LoadingDialog(owner.context, 1,
                    owner.context.getString(R.string.dialog_title_update_download), false);
            owner.downloadDialog.setMessage(owner.context.getString(R.string.dialog_message_update_download));
        }
        owner.downloadDialog.setProgress(0);
        owner.downloadDialog.show();
        owner.downloadComplete = false;
    }

    @Override
    protected final void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        int progress = values[0];
        owner.downloadDialog.setProgress(progress);
    }
}
