/*
 * Holds one step's title and state; setState records a change and, once an adapter has been
 * attached during binding, tells that adapter to refresh.
 */
package com.lansavik.rootmaster.view.adapter;

import com.lansavik.rootmaster.view.StepState;

/**
 * 步骤显示的表项
 */
public final class StepItem {
	String title; // 标题
	StepState state = StepState.NORMAL; // 状态
	private StepAdapter adapter; // 所属的适配器

	// 构造
	public StepItem(String title) {
		this.title = title;
	}

	/**
	 * 设置adapter 对象
	 */
	final void setAdapter(StepAdapter adapter) {
		if (this.adapter != adapter) {
			this.adapter = adapter;
		}
	}

	/**
	 * 设置状态， 并且刷新界面
	 */
	public final void setState(StepState state) {
		if (this.state != state) {
			this.state = state;
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

}
