/*
 * Grid task that asks RootedToolsFragment's apps updater to prompt an install; appsHelper must be
 * set first.
 */
package com.lansavik.rootmaster.ui;

final class RootedAppsAction implements Runnable {
	final RootedToolsFragment fragment;
	@Override
	public void run() {
		fragment.appsHelper.promptInstall();
	}
	RootedAppsAction(RootedToolsFragment fragment) {
		this.fragment = fragment;
	}
}
