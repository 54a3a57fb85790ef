/*
 * Sends stored statistics tasks to the server on a worker thread and removes the ones the server
 * accepts. Without a network it saves the store and tries again in three minutes.
 */
package com.lansavik.rootmaster.base;

import android.os.AsyncTask;

import com.lansavik.rootmaster.api.ApiClient;
import com.lansavik.shua.model.Task;
import com.lansavik.shua.store.PersistentStore;
import com.zalneren.util.NetworkUtils;

import java.util.Iterator;
import java.util.List;

import z.hol.utils.LimitedList;

final class UploadTask extends AsyncTask<Void, Void, Void> {
    final StatisticsReporter owner;

    private UploadTask(StatisticsReporter reporter) {
        owner = reporter;
    }

    UploadTask(StatisticsReporter r, byte b) {
        this(r);
    }

    @Override
    protected final Void doInBackground(Void... params) {
        int status = NetworkUtils.getNetworkType(owner.context);
        if (status == 0) {
            owner.scheduleUpload(180000L);
            ((PersistentStore) owner.storage).save();
        } else {
            List<Task> list = owner.storage.getAll();
            if (list == null) {
                return null;
            }
            ApiClient client = ApiClient.getInstance(owner.context);
            // Accepted ids collect in a LimitedList built with 10; when it reports it cannot take
            // more, that batch is removed from the store, and any remainder is removed after the
            // loop. Ids of failed reports are never passed to remove.
            LimitedList acceptedIds = new LimitedList(10);
            Iterator<Task> iter = list.iterator();
            while (iter.hasNext()) {
                Task task = iter.next();
                // The network is checked before every report; if it is lost, the upload is
                // rescheduled for three minutes and the loop stops.
                if (NetworkUtils.getNetworkType(owner.context) == 0) {
                    owner.scheduleUpload(180000L);
                    list.clear();
                    break;
                }
                if (client.reportStatistics(task)) {
                    acceptedIds.add(task.id);
                    if (!acceptedIds.canAdd()) {
                        owner.storage.remove(acceptedIds.getCurrentList());
                    }
                }
            }
            if (acceptedIds.hasData()) {
                owner.storage.remove(acceptedIds.getCurrentList());
                return null;
            }
        }
        return null;
    }
}
