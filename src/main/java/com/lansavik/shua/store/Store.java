/*
 * Task storage contract: add a task, remove by ids, list all.
 */
package com.lansavik.shua.store;

import com.lansavik.shua.model.Task;

import java.util.List;

public interface Store {

	public void add(Task task); // 增加任务

	public void remove(List<Long> ids); // 按id删除任务

	public List<Task> getAll();
}
