/*
 * Supplies PromoApp with a third fixed package name and web address, forwarded along with the
 * context.
 */
package com.lansavik.rootmaster.ui.appmanage;

import android.content.Context;

/**
 * 广告, ROM大师
 */
public final class RomasterSuPromo extends PromoApp {

    public RomasterSuPromo(Context context) {
        super(context, "com.lansavik.shua.su", "http://www.vendor.example/romastersu");
    }
}
