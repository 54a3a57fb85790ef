/*
 * Supplies PromoApp with another fixed package name and web address, forwarded along with the
 * context.
 */
package com.lansavik.rootmaster.ui.appmanage;

import android.content.Context;

/**
 * 广告, 应用酷
 */
public final class AppCoolPromo extends PromoApp {

    public AppCoolPromo(Context context) {
        super(context, "com.mgyapp.android", "http://www.vendor.example/appcool");
    }
}
