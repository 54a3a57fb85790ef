/*
 * Static shortcuts that forward to Logger.log at a fixed level; warn uses the shared, reassignable
 * TAG, the others take their tag.
 */
package com.zalneren.util;

public final class LogHelper {

    public static String TAG = "XY";

    /**
     * Only turns logging off; nothing here sets the flag back.
     */
    public static void disableLogging() {
        Logger.disabled = true;
    }

    public static void warn(String msg) {
        Logger.log(TAG, msg, Logger.LOG_TYPE_WARNING);
    }

    public static void error(String tag, String msg) {
        Logger.log(tag, msg, Logger.LOG_TYPE_ERROR);
    }

    public static void debug(String tag, String msg) {
        Logger.log(tag, msg, Logger.LOG_TYPE_DEBUG);
    }

    public static void info(String tag, String msg){
        Logger.log(tag, msg, Logger.LOG_TYPE_INFO);
    }
}
