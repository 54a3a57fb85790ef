/*
 * Holds the last loaded enabled and disabled receiver lists, which are null before the first load,
 * and the count of non-system enabled entries that decides whether optimizing is offered.
 */
package com.lansavik.rootmaster.ui.appmanage;

import com.lansavik.shua.receiver.ReceiverInfo;

import java.util.List;

final class StartupResult {
    final StartupManagerFragment owner;
    List<ReceiverInfo> enabledApps = null;
    List<ReceiverInfo> disabledApps = null;
    int enabledCount = 0;

    StartupResult(StartupManagerFragment fragment) {
        this.owner = fragment;
    }

    public final int getEnabledCount() {
        return enabledCount;
    }
}
