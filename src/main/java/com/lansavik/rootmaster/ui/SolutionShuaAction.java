/*
 * Grid task shared by two RootSolutionActivity items; asks its shua updater to prompt an install.
 */
package com.lansavik.rootmaster.ui;

final class SolutionShuaAction implements Runnable {
	final RootSolutionActivity owner;
	@Override
	public final void run() {
		owner.shuaHelper.promptInstall();
	}
	SolutionShuaAction(RootSolutionActivity owner) {
		this.owner = owner;
	}
}
