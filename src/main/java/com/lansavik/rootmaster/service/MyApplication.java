package com.lansavik.rootmaster.service;

import android.app.Application;

/**
 * Application of the app. Holds the flag that tells the main page to show the root state again
 * after fast root or remove root.
 */
public class MyApplication extends Application {

	private boolean needRefresh = false;

	public final boolean isNeedRefresh() {
		return needRefresh;
	}

	public final void setNeedRefresh(boolean needRefresh) {
		this.needRefresh = needRefresh;
	}
}
