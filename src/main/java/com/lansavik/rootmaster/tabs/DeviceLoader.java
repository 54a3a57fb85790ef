/*
 * Makes sure a device name is available. It starts a DeviceFetchTask only when DevicePrefs holds
 * no name, and otherwise reports completion at once. Both paths end in notifyLoaded, which calls
 * the registered LoadListener. Set the listener before calling loadDevice: in the cached case the
 * notification happens inside that call, and a missing listener is simply skipped.
 */
package com.lansavik.rootmaster.tabs;

import android.content.Context;
import android.text.TextUtils;

import com.lansavik.shua.util.DevicePrefs;

import z.hol.utils.ThreadUtils;

/**
 * 设备获取加载来
 *
 */
public final class DeviceLoader {
  
    private LoadListener listener;
    private DevicePrefs deviceStore;
    Context context;
    private DeviceFetchTask fetchTask;

    public DeviceLoader(final Context context) {
    	this.context = context;
        deviceStore = DevicePrefs.getInstance(this.context);
    }
    
    /**
     * Synchronized with setListener, so the task's callback and a listener change do not
     * interleave.
     */
    final synchronized void notifyLoaded() {
        final LoadListener listener = this.listener;
        if (listener != null) {
            listener.onLoaded();
        }
    }
    
    public final void loadDevice() {
        if (TextUtils.isEmpty(deviceStore.getDeviceName())) {
            // Any earlier fetch is passed to ThreadUtils.cancelAsyncTask before a fresh task
            // replaces it.
            ThreadUtils.cancelAsyncTask(fetchTask);
            fetchTask = new DeviceFetchTask(this);
            fetchTask.execute();
        } else {
            notifyLoaded();
        }
    }
    
    public final synchronized void setListener(LoadListener listener) {
        this.listener = listener;
    }
}
