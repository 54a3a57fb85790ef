/*
 * Keeps the views of one receiver row, found once when StartupAdapter inflates it and read back
 * from the view tag when the row is reused.
 */
package com.lansavik.rootmaster.ui.appmanage;

import android.widget.ImageView;
import android.widget.TextView;

import com.lansavik.shua.view.SimpleToggleButton;

final class StartupItemHolder {
    final StartupAdapter owner;
    ImageView icon;
    TextView title;
    TextView packageName;
    SimpleToggleButton toggle;

    StartupItemHolder(StartupAdapter adapter) {
        this.owner = adapter;
    }
}
