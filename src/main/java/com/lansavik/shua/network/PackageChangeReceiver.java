/*
 * Watches package broadcasts with a filter built from the filterFlags bits and forwards each one
 * to an optional PackageChangeListener.
 */
package com.lansavik.shua.network;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Package改变接收者
 */
public final class PackageChangeReceiver extends DynamicReceiver {
	private PackageChangeListener listener;
	private int filterFlags = 7;

	// 构造方法
	public PackageChangeReceiver(Context context) {
		this(context, (byte) 0);
	}

	/**
	 * The overridden init() is empty, so the base constructor builds nothing; super.init() runs
	 * here once filterFlags is 7, because during the base constructor the field was still 0 and
	 * createIntentFilter would have added no actions.
	 */
	private PackageChangeReceiver(Context context, byte unused) {
		super(context);
		this.filterFlags = 7;
		super.init();
	}
	


	// 创建IntentFilter对象
	@Override
	protected final IntentFilter createIntentFilter() {
		IntentFilter intentFilter = new IntentFilter();
		// 如果能够安装
		int mask = (this.filterFlags & 0x1);
		// Bit 1 adds the install actions, bit 2 removal and bit 4 change; 7 sets all three.
		if (mask != 0) {
			intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
			intentFilter.addAction("android.intent.action.PACKAGE_INSTALL");
		}
		//如果 可以移除
		mask = (this.filterFlags & 0x2);
		if (mask != 0) {
			intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
		}
		//如果可以改变
		mask = (this.filterFlags & 0x4);
		if (mask != 0) {
			intentFilter.addAction("android.intent.action.PACKAGE_CHANGED");
		}
		intentFilter.addCategory("android.intent.category.DEFAULT");
		intentFilter.addDataScheme("package");

		return intentFilter;
	}

	
	
	//接受系统广播
	
	
	@Override
	public final void onReceive(Intent intent) {
		intent.getData().getSchemeSpecificPart();

		if (this.listener != null) {
			this.listener.onPackageChanged();
		}
	}

	public final void setListener(PackageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected final void init() {
	}
	
}
