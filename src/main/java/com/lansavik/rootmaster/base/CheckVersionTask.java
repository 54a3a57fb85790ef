/*
 * Checks the server for a newer version in the background and turns the answer into dialogs or
 * callbacks on the main thread. onPreExecute shows the shared checking dialog, and doInBackground
 * fetches an UpdateResult through ApiClient. onPostExecute dismisses that dialog and branches on
 * result.state: 2 is a forced update, any other positive value is an optional one, and null or
 * zero means none. The dialogs and the running download task are held on the UpdateManager owner,
 * so later checks reuse them.
 */
package com.lansavik.rootmaster.base;

import android.os.AsyncTask;

import com.common.ui.widget.dialog.DialogBuilder;
import com.common.ui.widget.dialog.LoadingDialog;
import com.anzhuod.flgorpg.R;
import com.lansavik.rootmaster.api.ApiClient;
import com.lansavik.shua.model.UpdateResult;
import com.zalneren.util.NetworkUtils;

public final class CheckVersionTask extends AsyncTask<Object, Object, UpdateResult> {
    final UpdateManager owner;

    public CheckVersionTask(UpdateManager manager) {
        this.owner = manager;
    }

    /**
     * When the loading dialog is shown, the worker thread first blocks for one second; an
     * interrupt only prints the trace, and the fetch still runs.
     */
    private UpdateResult fetchUpdateInfo() {
        if (owner.showLoading) {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return ApiClient.getInstance(owner.context).getUpdateInfo();
    }

    @Override
    protected final UpdateResult doInBackground(Object... params) {
        return fetchUpdateInfo();
    }

    @Override
    protected final void onPostExecute(UpdateResult result) {
        boolean hasUpdate = false;

        if (owner.checkingDialog != null) {
            owner.checkingDialog.dismiss();
        }

        // A null result counts as no update, which sends control to the network test below.
        if (result != null && result.state > 0) {
            hasUpdate = true;
        }

        if (hasUpdate) {
            boolean forceUpdate = result.state == 2;

            if (forceUpdate) {
                if (owner.confirmForcedUpdate) {
                    // The dialog is built once and then reused, so its positive button keeps the
                    // UpdateResult from the check that built it.
                    if (owner.needUpdateDialog != null) {
                        owner.needUpdateDialog.show();
                    } else {
                        DialogBuilder builder = new DialogBuilder(owner.context);
                        builder.setTitle(R.string.dialog_title_need_update);
                        builder.setDefaults();
                        builder.setPositiveButton(R.string.update, new UpdateConfirmListener(owner, result));
                        builder.setNegativeButton(new CancelUpdateListener());
                        owner.needUpdateDialog = builder.create();
                        owner.needUpdateDialog.show();
                    }
                } else {
                    // The old task and its downloader are cancelled before being replaced; a new
                    // DownloadApkTask is needed because an AsyncTask instance executes only once.
                    if (owner.downloadTask != null) {
                        owner.downloadTask.cancel(true);
                        owner.downloadTask.cancelDownload();
                    }
                    owner.downloadTask = new DownloadApkTask(owner);
                    owner.downloadTask.execute(result.url);
                }
                return;
            }

            if (owner.updateDialog != null) {
                owner.updateDialog.show();
            } else {
                DialogBuilder builder = new DialogBuilder(owner.context);
                String version = owner.context.getString(R.string.dialog_message_snippet_new_version);
                String name = result.versionName;
                String canUpdate = owner.context.getString(R.string.dialog_message_snippet_can_update);
                builder.setTitle(R.string.dialog_title_new_version_found);
                // Example: with versionName 2.1 the message is the new-version snippet, a colon,
                // 2.1, then the can-update snippet, with no spaces added.
                builder.setMessage(version + ":" + name + canUpdate);
                builder.setPositiveButton(R.string.update, new UpdateRetryListener(owner, result));
                builder.setNegativeButton(new DismissUpdateListener());
                owner.updateDialog = builder.create();
                owner.updateDialog.show();
            }
        } else {
            // 0: 无可用网络
            if (NetworkUtils.getNetworkType(owner.context) == 0) {
                // This branch runs with no network, so a missing or zero result is reported as a
                // failure rather than as being up to date.
                if (owner.callback != null) {
                    owner.callback.onUpdateError();
                }
            } else {
                if (owner.callback != null) {
                    owner.callback.onNoUpdate();
                }
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

        // The checking dialog is created and initialized once per UpdateManager and shown again on
        // later checks.
        if (owner.showLoading) {
            if (owner.checkingDialog == null) {
                owner.checkingDialog = new LoadingDialog(owner.context);
                owner.checkingDialog.init();
                owner.checkingDialog.setMessage(owner.context.getString(R.string.dialog_message_check_update));
            }
            owner.checkingDialog.show();
        }
    }
}
