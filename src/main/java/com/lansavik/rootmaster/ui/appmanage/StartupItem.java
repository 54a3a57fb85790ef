/*
 * One row of StartupAdapter: either a section header, built from a count with app left null, or a
 * receiver row, built from a ReceiverInfo. In both cases enabled names the section.
 */
package com.lansavik.rootmaster.ui.appmanage;

import com.lansavik.shua.receiver.ReceiverInfo;

final class StartupItem {
    final StartupAdapter owner;
    ReceiverInfo app = null;
    int count = 0;
    boolean enabled = true;

    public StartupItem(StartupAdapter adapter, ReceiverInfo app, boolean enabled) {
        this.owner = adapter;
        this.app = app;
        this.enabled = enabled;
    }

    public StartupItem(StartupAdapter adapter, int count, boolean enabled) {
        this.owner = adapter;
        this.count = count;
        this.enabled = enabled;
    }
}
