/*
 * Supplies PromoApp with one fixed package name and web address, forwarded along with the context.
 */
package com.lansavik.rootmaster.ui.appmanage;

import android.content.Context;

/**
 * 广告, ANDROMASTER
 */
public final class AndroMasterPromo extends PromoApp {

    public AndroMasterPromo(Context context) {
        super(context, "com.lansavik.shua", "http://www.vendor.example/andromaster");
    }
}
