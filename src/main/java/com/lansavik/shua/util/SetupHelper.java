package com.lansavik.shua.util;

import android.content.Context;

import com.zalneren.util.FileHelper;

public final class SetupHelper {

	/**
	 * Sets up the shared file helper (application files and external storage paths) for this
	 * application.
	 */
	public static void init(Context context) {
		FileHelper.getInstance(context);
	}
}
