package com.lansavik.shua.network;

/**
 * Package改变的接口
 *  状态改变的时候需要, 用来处理
 */
public interface PackageChangeListener {
	/**
	 * Called with no arguments for any matched add, remove or change broadcast.
	 */
	public void onPackageChanged();
}
