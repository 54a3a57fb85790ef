/*
 * Loads startup receivers in the background into the fragment's shared StartupResult: an enabled
 * list from queryReceivers and a second list from queryReceiversExcluding, both then sorted.
 * Before querying, it fetches the root shell, requests root if it is missing, and waits 1.2
 * seconds. On the UI thread it shows a loading state and locks the controls before the work.
 * Afterwards it fills the adapter, creating it if needed, updates the progress and summary, and
 * re-arms the unlock callback. A null result shows an error toast and finishes the activity.
 */
package com.lansavik.rootmaster.ui.appmanage;

import android.os.AsyncTask;

import com.anzhuod.flgorpg.R;
import com.lansavik.shua.receiver.ReceiverInfo;
import com.lansavik.shua.receiver.ReceiverManager;
import com.lansavik.shua.error.ShellException;
import com.lansavik.shua.shell.ShellSession;

import java.util.Collections;
import java.util.List;

final class StartupLoadTask extends AsyncTask<Void, Void, StartupResult> {
    final StartupManagerFragment owner;

    StartupLoadTask(StartupManagerFragment fragment) {
        this.owner = fragment;
    }

    private StartupResult loadStartupItems() {
        // Every later root check, including StartupAdapter's click handler, uses the shell stored
        // here.
        owner.rootChecker = ShellSession.getInstance();
        if (!owner.rootChecker.isRoot()) {
            owner.rootChecker.requestRoot();
        }
        owner.rootChecker.isRoot();

        try {
            // Pauses the worker for 1200 ms before querying; an interrupt only prints the trace,
            // and the load continues.
            Thread.sleep(1200);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        StartupResult r = null;
        // When the task is cancelled, null is returned, and AsyncTask calls onCancelled rather
        // than onPostExecute, so nothing is shown.
        if (!isCancelled()) {
            try {
                List<ReceiverInfo> enabledApps = owner.receiverManager.queryReceivers();
                List<ReceiverInfo> disabledApps = owner.receiverManager.queryReceiversExcluding(enabledApps);

                // The shared StartupResult is updated in place, so OptimizeTask and the action
                // button read these same lists.
                owner.result.enabledApps = enabledApps;
                owner.result.disabledApps = disabledApps;
                r = owner.result;
            } catch (ShellException e) {
                e.printStackTrace();
                // A shell failure returns null and leaves the shared lists as they were, because
                // neither assignment above has run.
                return r;
            }

            // Sort both lists with the receiver comparator.
            Collections.sort(r.enabledApps, ReceiverManager.comparator);
            Collections.sort(r.disabledApps, ReceiverManager.comparator);

            // Count the enabled non-system items.
            List<ReceiverInfo> enabledApps = owner.result.enabledApps;
            // enabledCount is what the optimize button checks; e.g. two system and three user
            // entries in the enabled list give 3.
            int count = 0;
            for (int i = 0, C = enabledApps.size(); i < C; i++) {
                ReceiverInfo item = enabledApps.get(i);
                if (item == null) {
                    continue;
                }
                if (!item.system) {
                    count++;
                }
            }
            r.enabledCount = count;
        }
        return r;
    }

    @Override
    protected final StartupResult doInBackground(Void... params) {
        return loadStartupItems();
    }

    @Override
    protected final void onPostExecute(StartupResult result) {
        super.onPostExecute(result);

        owner.listView.hideLoadingState();
        if (result != null) {
            // The adapter is created on the first successful load only; later loads reuse it
            // through setData.
            if (owner.adapter == null) {
                owner.adapter = new StartupAdapter(owner);
                owner.listView.setAdapter(owner.adapter);
            }

            owner.adapter.setData(result.enabledApps, result.disabledApps);
        }
        StatusController c = owner.statusController;

        // Reads the shared result rather than the argument, so after a failed reload the progress
        // still reflects the last good lists.
        StartupResult r = owner.result;
        // Lists stay null when nothing has been loaded yet.
        if (r.enabledApps != null && r.disabledApps != null) {
            // total covers all receivers and pending the enabled ones; e.g. 10 enabled and 30
            // disabled give total 40 and pending 10, so updateProgress asks for the percent of 30
            // out of 40.
            int total = r.enabledApps.size();
            total += r.disabledApps.size();
            c.setTotal(total);

            int pending = owner.result.enabledApps.size();
            c.setPending(pending);

            c.updateProgress();
            c.showSummary();
            // The completion callback lets the progress view unlock the controls that onPreExecute
            // locked.
            c.attachListener();
        }

        if (result == null) {
            owner.showToast(R.string.read_app_error);
            // Ends the screen when the receivers could not be read.
            owner.getActivity().finish();
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        owner.listView.showLoadingState();
        // A total of 1 with 0 pending gives updateProgress 1 of 1 done while the list loads.
        owner.statusController.setTotal(1);
        owner.statusController.setPending(0);
        owner.statusController.updateProgress();

        owner.statusController.showRefreshing();
        owner.statusController.lockUi();
    }
}
