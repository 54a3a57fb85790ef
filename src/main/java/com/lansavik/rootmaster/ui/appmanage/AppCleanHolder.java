/*
 * Holds the four child views of one cleaning row, so AppCleanAdapter looks them up once and
 * afterwards reads them from the view tag.
 */
package com.lansavik.rootmaster.ui.appmanage;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class AppCleanHolder {
    final AppCleanAdapter owner;
    ImageView icon;
    Button action;
    TextView size;
    TextView title;

    AppCleanHolder(AppCleanAdapter adapter) {
        this.owner = adapter;
    }
}
