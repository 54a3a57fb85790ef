/*
 * Holds one FileHelper per application context, recording a fixed internal files path and, when
 * external storage is mounted, its root path; a static helper also checks whether a named path
 * exists, logging through Logger.
 */
package com.zalneren.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class FileHelper {

    private String filesDirectory;
    private String sdCardRoot;
    private Context context;
    private boolean sdCardMounted;
    private static FileHelper instance;

    private FileHelper(Context context) {
        this.filesDirectory = "/data/data/com.example.app/files";
        this.context = context;
        this.sdCardMounted = false;
        // Only when external storage reports "mounted" are the root and flag set; otherwise
        // sdCardRoot stays null.
        if (Environment.getExternalStorageState().equals("mounted")) {
            sdCardRoot = Environment.getExternalStorageDirectory().getPath() + "/";
            this.sdCardMounted = true;
        }
    }

    public static synchronized FileHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Contexts are compared by reference, so a different application context replaces the
        // cached instance, while an instance returned earlier keeps the old context.
        if (instance == null || instance.context != appContext) {
            instance = new FileHelper(appContext);
        }

        return instance;
    }

    public static boolean fileExists(String strFileName) {
        boolean bRet = false;

        // Null or empty names return false without touching the file system; relative names
        // resolve against the working directory.
        if (strFileName != null && !strFileName.equals("")) {
            Logger.log("FileHelper", "li strFileName=" + strFileName,
                    Logger.LOG_TYPE_INFO);

            File file = new File(strFileName);

            Logger.log("FileHelper", "li path=" + file.getAbsolutePath(),
                    Logger.LOG_TYPE_INFO);

            if (file.exists()) {
                Logger.log("FileHelper", "li strFileName=" + strFileName,
                        Logger.LOG_TYPE_INFO);

                bRet = true;
            }
        }

        return bRet;
    }

}
