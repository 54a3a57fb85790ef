/*
 * Bundles an icon and a label resource id with a Runnable, optionally tagged, and runs that
 * Runnable when run() is called.
 */
package com.lansavik.shua.model;

import android.text.TextUtils;

//待定任务
public final class PendingTask implements Runnable {
	private Runnable task;
	public String tag;
	public int iconRes;
	public int labelRes;

	//构造参数：图标资源id，名称资源id，任务
	public PendingTask(int iconRes, int labelRes, Runnable task) {
		this.iconRes = iconRes;
		this.labelRes = labelRes;
		this.task = task;
	}
	
	public final boolean hasTag() {
		return !TextUtils.isEmpty(tag);
	}

	@Override
	public final void run() {
		// A null task makes run() a no-op.
		if (task != null){
			task.run();
		}
	}
}
