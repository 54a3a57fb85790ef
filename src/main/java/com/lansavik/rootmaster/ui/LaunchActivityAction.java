/*
 * Runnable for a tool grid item that opens another screen by passing the stored class name and the
 * fragment's current activity to CommonActivity.startWithFragment.
 */
package com.lansavik.rootmaster.ui;

import com.lansavik.rootmaster.ui.base.CommonActivity;

final class LaunchActivityAction implements Runnable {
	final RootedToolsFragment fragment;
	private final Class<?> targetClass;
	public LaunchActivityAction(RootedToolsFragment fragment, Class targetClass) {
		this.fragment = fragment;
		this.targetClass = targetClass;
	}
	@Override
	public final void run() {
		CommonActivity.startWithFragment(fragment.getActivity(), targetClass.getName());
	}
}
