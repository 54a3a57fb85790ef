/*
 * Flips one receiver in the background, disabling it if it was enabled and enabling it otherwise.
 * It marks the fragment busy before running and clears busy on completion or cancellation, then
 * reloads the startup list so the rows show the new state.
 */
package com.lansavik.rootmaster.ui.appmanage;

import android.os.AsyncTask;

import com.lansavik.shua.receiver.ReceiverInfo;
import com.lansavik.shua.receiver.ReceiverManager;

final class ToggleServiceTask extends AsyncTask<Void, Void, Void> {
    final StartupManagerFragment owner;
    /**
     * The state the row showed when it was clicked, not the state to set.
     */
    private boolean currentlyEnabled = false;
    private ReceiverInfo target;

    public ToggleServiceTask(StartupManagerFragment fragment, boolean currentlyEnabled, ReceiverInfo target) {
        this.owner = fragment;
        this.currentlyEnabled = currentlyEnabled;
        this.target = target;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        if (currentlyEnabled) {
            ReceiverManager.disable(target);
        } else {
            ReceiverManager.enable(target);
        }
        return null;
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        // busy must be cleared here because onDestroyView cancels the task, and onPostExecute then
        // never runs.
        owner.busy = false;
    }

    @Override
    protected final void onPostExecute(Void result) {
        super.onPostExecute(result);

        owner.showToast("操作完成");
        owner.busy = false;
        owner.reloadStartupList();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

        owner.busy = true;
        owner.showToast(currentlyEnabled ? "正在闭关服务" : "正在打开服务");
    }
}
