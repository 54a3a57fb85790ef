package com.lansavik.shua.model;

import android.text.TextUtils;

//待定任务
public final class PendingTask implements Runnable {
	private Runnable task;
	public String tag;
	public int priority;
	public int id;

	//构造参数：执行优先级，应用id，任务
	public PendingTask(int priority, int id, Runnable task) {
		this.priority = priority;
		this.id = id;
		this.task = task;
	}
	
	/**
	 * An empty tag counts as no tag.
	 */
	public final boolean hasTag() {
		return !TextUtils.isEmpty(tag);
	}

	@Override
	public final void run() {
		// A null task makes run do nothing.
		if (task != null){
			task.run();
		}
	}
}
