/*
 * Runs ApiClient.fetchDeviceModel off the main thread, then tells its DeviceLoader on the main
 * thread that loading finished.
 */
package com.lansavik.rootmaster.tabs;

import android.os.AsyncTask;

import com.lansavik.rootmaster.api.ApiClient;
import com.zalneren.util.LogHelper;

final class DeviceFetchTask extends AsyncTask<Void, Void, String> {
    
    final DeviceLoader loader;
    DeviceFetchTask(final DeviceLoader loader) {
        this.loader = loader;
    }

    @Override
    protected final String doInBackground(Void... params) {
        LogHelper.debug("device", "get device");
        ApiClient client = ApiClient.getInstance(loader.context);
        return client.fetchDeviceModel();
    }

    @Override
    protected final void onPostExecute(String result) {
        super.onPostExecute(result);
        loader.notifyLoaded();
    }
}
