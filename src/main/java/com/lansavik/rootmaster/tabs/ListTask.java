package com.lansavik.rootmaster.tabs;

import java.util.List;

/**
 * 列表显示的异步加载
 */
public abstract class ListTask<Item> extends BaseTask<List<Item>> {
	
}
