/*
 * Grid task that asks RootSolutionActivity's apps updater to prompt an install.
 */
package com.lansavik.rootmaster.ui;

final class SolutionAppsAction implements Runnable {
	final RootSolutionActivity owner;
	@Override
	public void run() {
		owner.appsHelper.promptInstall();
	}
	SolutionAppsAction(RootSolutionActivity owner) {
		this.owner = owner;
	}
}
