package com.lansavik.rootmaster.base;

public interface UpdateCallback2 {
    /**
     * The online check found no newer version.
     */
    void onNoUpdate();

    /**
     * Offline check, download error, or verification failure.
     */
    void onUpdateError();
}
