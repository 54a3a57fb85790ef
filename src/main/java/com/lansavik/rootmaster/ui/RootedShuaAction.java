/*
 * Grid task shared by three RootedToolsFragment items; asks the fragment's shua updater to prompt
 * an install.
 */
package com.lansavik.rootmaster.ui;

final class RootedShuaAction implements Runnable {
	final RootedToolsFragment fragment;
	@Override
	public void run() {
		fragment.shuaHelper.promptInstall();
	}
	RootedShuaAction(RootedToolsFragment fragment) {
		this.fragment = fragment;
	}
}
