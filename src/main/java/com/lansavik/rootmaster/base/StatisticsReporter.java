/*
 * Queues app events as Task records in a persistent store and schedules their upload. Each public
 * report method calls reportEvent with a fixed event type and value. reportEvent stores a
 * timestamped Task labelled with the current network type and postpones the shared upload
 * runnable; UploadRunnable and UploadTask then send the stored tasks and remove them. The Handler
 * is built with the instance, so getInstance must first run on a thread that has a Looper.
 */
package com.lansavik.rootmaster.base;

import android.content.Context;
import android.os.Handler;

import com.lansavik.shua.model.Task;
import com.lansavik.shua.store.PersistentStore;
import com.lansavik.shua.store.Store;
import com.zalneren.util.NetworkUtils;

import z.hol.utils.PhoneState;

/**
 * 数据提交器，用于提交应用的各种数据、权限提升、事件等信息
 */
public final class StatisticsReporter {
    UploadTask uploadTask;
    private Handler handler = new Handler();

    private Runnable uploadRunnable = new UploadRunnable(this);

    Store storage;

    private static StatisticsReporter instance;

    /**
     * Zero-length array used only as the monitor while the singleton is created.
     */
    private static byte[] lock = new byte[0];

    Context context;

    private StatisticsReporter(Context context) {
        this.context = context.getApplicationContext();
        storage = PersistentStore.getInstance();
    }

    /**
     * Double-checked creation keeps one instance, so later calls ignore their context argument.
     */
    public static StatisticsReporter getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new StatisticsReporter(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private void reportEvent(int eventType, int value) {
        // Upload delay: 180000 ms (3 minutes) without a network, 10000 ms (10 seconds) with one.
        long time = NetworkUtils.getNetworkType(context) == 0 ? 180000L : 10000L;
        scheduleUpload(time);

        Task task = new Task();
        task.eventType = eventType;
        task.detail = null;
        task.timestamp = System.currentTimeMillis();
        task.network = null;
        if (task.network == null) {
            Context context = this.context;
            String network;
            // Network label: type 1 gives wifi, type 2 gives mobile_ plus the mobile type string,
            // and 0 or any other value gives unknown.
            switch (NetworkUtils.getNetworkType(context)) {
                case 1:
                    network = "wifi";
                    break;

                case 2:
                    network = ("mobile_" + PhoneState.mobileNetType2String(PhoneState.get(context).getMobileNetType()));
                    break;

                case 0:
                default:
                    network = "unknown";
            }
            task.network = network;
        }

        // Example: reportDeny stores eventType 5 and value 2; every other field set here starts at
        // zero or null.
        task.id = 0;
        task.value = value;
        task.sequence = 0;
        task.retryCount = 0;
        task.priority = 0;
        task.payload = null;

        storage.add(task);
    }

    void scheduleUpload(long delayMillis) {
        // Removing the pending runnable first makes each new event restart the countdown, so a
        // burst of events leads to one upload after the last delay.
        handler.removeCallbacks(uploadRunnable);
        handler.postDelayed(uploadRunnable, delayMillis);
    }

    private boolean reportNumberedEvent(int number) {
        reportEvent(8, number);
        return true;
    }

    /**
     * Only reportLaunch returns true; the other public report methods return false, and
     * reportNumberedEvent's result is ignored.
     */
    public final boolean reportLaunch() {
        reportEvent(3, 0);
        return true;
    }

    public final boolean reportPause() {
        reportEvent(1, 0);
        return false;
    }

    public final boolean reportStop() {
        reportEvent(2, 0);
        return false;
    }

    public final boolean reportGrant() {
        reportEvent(5, 1);
        return false;
    }

    public final boolean reportDeny() {
        reportEvent(5, 2);
        return false;
    }

    public final boolean reportUninstall() {
        reportEvent(6, 0);
        return false;
    }

    public final boolean reportClick() {
        reportEvent(10, 0);
        return false;
    }

    public final boolean reportDetail() {
        reportEvent(7, 0);
        return false;
    }

    public final boolean reportEventOne() {
        reportNumberedEvent(1);
        return false;
    }

    public final boolean reportEventTwo() {
        reportNumberedEvent(2);
        return false;
    }

    public final boolean reportEventThree() {
        reportNumberedEvent(3);
        return false;
    }

    public final boolean reportEventFour() {
        reportNumberedEvent(4);
        return false;
    }

    public final boolean reportEventFive() {
        reportNumberedEvent(5);
        return false;
    }

    public final boolean reportEventSix() {
        reportNumberedEvent(6);
        return false;
    }

    public final boolean reportEventSeven() {
        reportEvent(9, 0);
        return false;
    }
}
