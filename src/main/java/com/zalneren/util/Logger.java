/*
 * Routes messages to android.util.Log by level, behind a process-wide static switch that starts
 * disabled, so output appears only after code sets disabled to false.
 */
package com.zalneren.util;

import android.util.Log;

public final class Logger {

    public static final int LOG_TYPE_ERROR = 112;
    public static final int LOG_TYPE_DEBUG = 111;
    public static final int LOG_TYPE_INFO = 113;
    public static final int LOG_TYPE_VERBOSE = 114;
    public static final int LOG_TYPE_WARNING = 115;

    // When true, nothing is written to the log
    public static boolean disabled = true;

    public static void log(String tag, String msg, int logType) {
        if (disabled) return;
        // A logType matching none of the five constants writes nothing, as there is no default
        // branch.
        switch (logType){
            case Logger.LOG_TYPE_ERROR:
                Log.e(tag, msg);
                break;
            case Logger.LOG_TYPE_DEBUG:
                Log.d(tag, msg);
                break;
            case Logger.LOG_TYPE_INFO:
                Log.i(tag, msg);
                break;
            case Logger.LOG_TYPE_VERBOSE:
                Log.v(tag, msg);
                break;
            case Logger.LOG_TYPE_WARNING:
                Log.w(tag, msg);
        }
    }

}
