/*
 * Wraps one boot-completed ResolveInfo with its package name, system flag and lazily loaded label;
 * ReceiverManager fills duplicates when several receivers share a package.
 */
package com.lansavik.shua.receiver;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

//信息封装对象
//自启动应用的对象
public final class ReceiverInfo {
	private String label;
	public String packageName;
	public ResolveInfo resolveInfo;
	/**
	 * When set, it lists every ResolveInfo of the package, starting with this object's own
	 * resolveInfo.
	 */
	public List<ResolveInfo> duplicates;
	final ReceiverManager owner;
	public boolean system;


	public ReceiverInfo(ReceiverManager receiverManager ,ResolveInfo resolveInfo) {
		owner =receiverManager;
		
		this.resolveInfo = resolveInfo;
		
		//包名驻留，便于用 == 比较
		this.packageName = resolveInfo.activityInfo.packageName.intern();
		
		//是否系统应用
		this.system = ((resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);

	}
	
	//获取标签
	public final String loadLabel(PackageManager packageManager) {
		//标签为空时从组件加载并缓存
		if (label == null)
			label = resolveInfo.loadLabel(packageManager).toString();

		return label;

	}
}
