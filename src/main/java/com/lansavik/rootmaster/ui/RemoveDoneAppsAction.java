/*
 * Grid task that asks RemoveDoneToolsFragment's apps updater to prompt an install; appsHelper must
 * already be set.
 */
package com.lansavik.rootmaster.ui;

final class RemoveDoneAppsAction implements Runnable {
	final RemoveDoneToolsFragment owner;
	@Override
	public void run() {
		owner.appsHelper.promptInstall();
	}
	RemoveDoneAppsAction(RemoveDoneToolsFragment owner) {
		this.owner = owner;
	}
}
