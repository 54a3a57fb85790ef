/*
 * Disables, through ReceiverManager, every non-system entry in the fragment's loaded enabled list,
 * then reports how many were disabled and reloads the list. Before running, it marks the fragment
 * busy and locks the UI. Afterwards it clears busy, shows the count and starts a fresh
 * StartupLoadTask through reloadStartupList.
 */
package com.lansavik.rootmaster.ui.appmanage;

import com.lansavik.rootmaster.tabs.BaseTask;
import com.lansavik.shua.receiver.ReceiverInfo;
import com.lansavik.shua.receiver.ReceiverManager;

import java.util.ArrayList;
import java.util.List;

final class OptimizeTask extends BaseTask {
    final StartupManagerFragment owner;

    @Override
    protected final Object doInBackground(Object... params) {
        List<ReceiverInfo> enabledList = owner.result.enabledApps;
        // Non-system entries are gathered into a separate list before any disable call, and null
        // entries are skipped.
        List<ReceiverInfo> needDisableList = new ArrayList<ReceiverInfo>(enabledList.size());
        ReceiverInfo item = null;
        for (int i = 0, count = enabledList.size(); i < count; i++) {
            item = enabledList.get(i);
            if (item == null) {
                continue;
            } else if (!item.system) {
                needDisableList.add(item);
            }
        }
        for (int i = 0, count = needDisableList.size(); i < count; i++) {
            ReceiverManager.disable(needDisableList.get(i));
        }
        // The count is autoboxed to Integer, which onPostExecute casts back; e.g. three user
        // entries produce a status text with 3.
        return needDisableList.size();
    }

    @Override
    protected final void onPostExecute(Object result) {
        Integer count = (Integer) result;
        super.onPostExecute(count);

        owner.busy = false;
        // Re-arms the progress completion callback, which re-enables the button and list that
        // lockUi disabled in onPreExecute.
        owner.statusController.attachListener();
        owner.statusController.showStatus(String.format("已优化%d个启动项", count));
        // The reload refreshes the lists and counts with the new receiver states.
        owner.reloadStartupList();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

        owner.busy = true;
        owner.statusController.lockUi();
        owner.statusController.showStatus("正在优化...");
    }

    OptimizeTask(StartupManagerFragment fragment) {
        this.owner = fragment;
    }
}
