package com.lansavik.rootmaster.ui.appmanage;

import android.content.Context;

/**
 * A promoted app: its package name and the link to its page.
 */
public class PromoApp {
    final Context context;
    final String packageName;
    final String url;

    public PromoApp(Context context, String packageName, String url) {
        this.context = context;
        this.packageName = packageName;
        this.url = url;
    }
}
