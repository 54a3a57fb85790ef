/*
 * Callback that DeviceLoader calls once its device-name load has finished.
 */
package com.lansavik.rootmaster.tabs;

public interface LoadListener {
    public void onLoaded();
}
