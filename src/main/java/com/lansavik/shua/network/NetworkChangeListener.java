package com.lansavik.shua.network;

/**
 * 网络连接变化的监听接口
 */
public abstract interface NetworkChangeListener {
}
