/*
 * Grid task shared by two RemoveDoneToolsFragment items; asks the fragment's shua updater to
 * prompt an install.
 */
package com.lansavik.rootmaster.ui;

final class RemoveDoneShuaAction implements Runnable {
	final RemoveDoneToolsFragment owner;
	@Override
	public final void run() {
		owner.shuaHelper.promptInstall();
	}
	RemoveDoneShuaAction(RemoveDoneToolsFragment owner) {
		this.owner = owner;
	}
}
