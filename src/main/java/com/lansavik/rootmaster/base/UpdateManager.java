/*
 * Holds the state shared by the version check, the APK download, the progress handler and the
 * dialog listeners, which read and write these package-private fields directly. checkUpdate starts
 * a CheckVersionTask, and cancelTasks stops the check, the download task and its downloader.
 */
package com.lansavik.rootmaster.base;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.common.ui.widget.dialog.AppDialog;
import com.common.ui.widget.dialog.LoadingDialog;
import com.lansavik.shua.util.SetupHelper;

import z.hol.net.download.AbsDownloadManager;

/**
 * 提供应用级别升级
 */
public final class UpdateManager {

    /**
     * Fixed APK location on external storage; each download deletes this file and writes it again.
     */
    public static final String apkPath = Environment.getExternalStorageDirectory()
            .getPath() + "/romastersu/update/update.apk";

    Context context;

    /**
     * 强制升级时是否先弹窗确认，否则直接下载
     */
    boolean confirmForcedUpdate = false;

    /**
     * 为 true 时显示检查更新的进度框
     */
    boolean showLoading = true;

    /**
     * Set by DownloadProgressHandler on completion and cleared whenever a DownloadApkTask starts.
     */
    boolean downloadComplete = false;

    AppDialog needUpdateDialog;
    AppDialog updateDialog;
    LoadingDialog checkingDialog;
    LoadingDialog downloadDialog;

    UpdateCallback callback;

    AbsDownloadManager.DownloadUIHandler downloadHandler = new DownloadProgressHandler(this);

    private CheckVersionTask checkTask;
    DownloadApkTask downloadTask;

    /**
     * confirmForcedUpdate always starts false, so a forced update downloads without asking first.
     */
    public UpdateManager(Context context, boolean showLoading) {
        this.context = context;
        SetupHelper.init(context);
        this.confirmForcedUpdate = false;
        this.showLoading = showLoading;
    }

    private static void cancelTask(AsyncTask<?, ?, ?> task) {
        if (task != null) {
            task.cancel(true);
        }
    }

    /**
     * Each call cancels the previous check and runs a new task, since an AsyncTask instance can
     * execute only once.
     */
    public final void checkUpdate() {
        if (checkTask != null) {
            checkTask.cancel(true);
        }
        checkTask = new CheckVersionTask(this);
        checkTask.execute();
    }

    public final void setCallback(UpdateCallback callback) {
        this.callback = callback;
    }

    public final void cancelTasks() {
        cancelTask(checkTask);
        cancelTask(downloadTask);

        // The downloader is cancelled in addition to the AsyncTask that runs it.
        if (downloadTask != null) {
            downloadTask.cancelDownload();
        }
    }
}
