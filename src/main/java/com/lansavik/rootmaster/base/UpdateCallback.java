/*
 * Notified when no update exists, or checking or downloading fails.
 */
package com.lansavik.rootmaster.base;

public interface UpdateCallback {
    void onNoUpdate();

    void onUpdateError();
}
