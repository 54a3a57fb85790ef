/*
 * Callback through which a tapped package in the app list is reported to whatever handles it.
 */
package com.lansavik.rootmaster.ui.appmanage;

import android.content.pm.PackageInfo;

public interface AppClickListener {
    void onAppClicked(PackageInfo app);
}
