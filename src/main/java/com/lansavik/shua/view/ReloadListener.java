package com.lansavik.shua.view;

/**
 * 重新加载数据的listener
 */
public interface ReloadListener {
}
