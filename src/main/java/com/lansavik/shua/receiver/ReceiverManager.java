/*
 * Finds the apps that receive BOOT_COMPLETED and switches their receivers on or off. Each query
 * asks the PackageManager, wraps every ResolveInfo in a ReceiverInfo, indexes it by package, sorts
 * by package name and folds receivers of one package into a single entry. The static enable and
 * disable methods walk that entry's duplicates when sending pm commands through the ShellSession.
 */
package com.lansavik.shua.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.lansavik.shua.error.ShellException;
import com.lansavik.shua.shell.ShellSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class ReceiverManager {

	private static ReceiverManager instance = null;
	private static byte[] lock = new byte[0];//生成一个字节数组对象，用作同步锁
	
	private LabelComparator packageNameComparator;//包名比较器
	private Context context;
	private PackageManager packageManager;
	private List<ReceiverInfo> receivers = null;// 自启动广播列表
	private HashMap<String, ReceiverInfo> receiversByPackage = null;
	private Intent bootIntent = new Intent(Intent.ACTION_BOOT_COMPLETED);
	
	/**
	 * Public ordering that puts non-system apps first; the queries here sort with
	 * packageNameComparator instead.
	 */
	public static Comparator<ReceiverInfo> comparator = new SystemFirstComparator();
	private List<ReceiverInfo> unlistedReceivers = null;
	
	private ReceiverManager(Context context) {
		packageNameComparator = new LabelComparator();
		this.context = context;
		// 根据上下文获取一个包管理器，这个包管理器用来管理手机软件
		packageManager = context.getPackageManager();
		receiversByPackage = new HashMap<String, ReceiverInfo>();
	}

	//静态的Receiver 管理器生成方法
	public static ReceiverManager getInstance(Context context) {
		// Double-checked creation: only the first call builds the manager, from the application
		// context, and later calls return it whatever context they pass.
		if (instance == null) {
			synchronized(lock) {
				if (instance == null) {
					instance = new ReceiverManager(context
							.getApplicationContext());
				}
			}
		}
		return instance;
	}
	
	private static String buildCommand(boolean disable, String packageName, String className) {
		// For example, disable true with "com.a" and ".Boot" gives "pm disable com.a/.Boot \n".
		return disable ? ("pm disable " + packageName + "/" + className + " \n") : ("pm enable " + packageName + "/" + className + " \n");
	}
	
	public static void disable(ReceiverInfo info) {
		// The flag means disable, so disable passes true and enable passes false.
		setComponentEnabled(true, info);
	}

	//通过 shell 启用或禁用组件
	private static void setComponentEnabled(boolean disable, ReceiverInfo info) {
		boolean hasDuplicates = false;
		ShellSession shellSession = ShellSession.getInstance();
		try {
			//同一个包有多个接收者时逐个处理
			if (info.duplicates != null && !info.duplicates.isEmpty())
				hasDuplicates = true;
			
			else hasDuplicates = false;
			
			// A merged entry sends one command per receiver in duplicates, 30 ms apart; a single
			// entry sends one command and waits 100 ms.
			if (hasDuplicates) {
				Iterator<ResolveInfo> iterator = info.duplicates.iterator();
				while (iterator.hasNext()) {
					ResolveInfo resolveInfo = iterator.next();
					// 执行 pm 命令禁用或启用组件
					shellSession.execute(true,buildCommand(disable, info.packageName, resolveInfo.activityInfo.name));
					Thread.sleep(30);
				}
				
			} else {
				// 执行 pm 命令禁用或启用组件
				shellSession.execute(true,buildCommand(disable, info.packageName, info.resolveInfo.activityInfo.name));
				Thread.sleep(100L);
			}
		} catch (Exception e) {
			// Any failure, including an interrupted sleep, is only printed, so callers get no sign
			// that a command failed.
			e.printStackTrace();
		} 
	}

	public static void enable(ReceiverInfo info) {
		setComponentEnabled(false, info);
	}
	
	//对Receiver进行排序
	private void sortReceivers(List<ReceiverInfo> receiverInfoList) {
		Collections.sort(receiverInfoList, packageNameComparator);
	}
	
	//合并同一个包的组件，保留单一的元素
	private static void mergeDuplicates(List<ReceiverInfo> receiverInfoList) {
		// Needs a list sorted by package so equal packages are adjacent. Trace for [a/R1, a/R2,
		// b/R3]: at position 1 the package matches, R2 is removed, a's duplicates become [R1, R2],
		// position and size drop to 0 and 2, then position 1 holds b, leaving [a, b].
		int size = receiverInfoList.size();
		int position = 0;
		String lastPackage = null;
		ReceiverInfo lastInfo = null;
		
		//遍历当前选择的item
		while (true) {
			if (position >= size)
				return;
			ReceiverInfo info = receiverInfoList.get(position);
			// Identity comparison works because ReceiverInfo interns every package name.
			if (lastPackage == info.packageName) {
				receiverInfoList.remove(position);

				// 直接加到上一个里面
				if (lastInfo.duplicates == null) {
					lastInfo.duplicates = new ArrayList<ResolveInfo>();
					lastInfo.duplicates.add(lastInfo.resolveInfo);
				}
				lastInfo.duplicates.add(info.resolveInfo);
				--position;
				--size;
			} else {
				lastInfo = info;
			}
			lastPackage = info.packageName;
			++position;
		}
	}
	
	
	//返回自启动应用的名称已经排序好的集合
	public final List<ReceiverInfo> queryReceivers() throws ShellException {
		int i = 0;
		List<ResolveInfo> resolveInfoList;
		try {
			//获取广播资源的内容
			resolveInfoList = this.packageManager.queryBroadcastReceivers(this.bootIntent, 0);
		} catch (Exception e) {
			throw new ShellException(e);
		}
		ArrayList<ReceiverInfo> receiverInfoList = null;
		//如果有自启动软键就执行，否则就创建一个空的集合对象，留待填写
		if (resolveInfoList != null) {
			receiverInfoList = new ArrayList<ReceiverInfo>(resolveInfoList.size());
			int size = resolveInfoList.size();
			while (i < size) {
				ReceiverInfo receiverInfo = new ReceiverInfo(this , resolveInfoList.get(i));
				receiverInfoList.add(receiverInfo);
				// With several receivers in one package, the map keeps the last one put, which
				// after merging may not be the entry left in the list.
				receiversByPackage.put(receiverInfo.packageName, receiverInfo);
				i++;
			}
			sortReceivers(receiverInfoList);
			mergeDuplicates(receiverInfoList);
			this.receivers = receiverInfoList;

			return this.receivers;
		} else {
			// A null query result returns a new empty list and leaves receivers as it was.
			receiverInfoList = new ArrayList<ReceiverInfo>();
		}
		return receiverInfoList;
	}
	
	// 获取不在给定列表中的自启动应用
	// 返回自启动应用的名称已经排序好的集合
	public final List<ReceiverInfo> queryReceiversExcluding(List<ReceiverInfo> packageList) throws ShellException {

		List<ResolveInfo> resolveInfoList = null;
		try {
			resolveInfoList = this.packageManager.queryBroadcastReceivers(bootIntent, 600);
		} catch (Exception e) {
			throw new ShellException(e);
		}
		
		ArrayList<ReceiverInfo> allReceiverList = new ArrayList<ReceiverInfo>(resolveInfoList.size());

		for (int i = 0;i < resolveInfoList.size(); i++) {
			ResolveInfo resolveInfo = resolveInfoList.get(i);
			boolean pass= true;
			for (int j = 0; j < packageList.size(); j++)//遍历给定的广播接受者
				if (resolveInfo.activityInfo.packageName.intern() != packageList.get(j).packageName)
					continue;
				else {
					pass = false;
					break;
				}

			// A resolve info is skipped when its interned package name is identical to any entry
			// of packageList, so an empty packageList excludes nothing.
			if (!pass)
				continue;
			ReceiverInfo receiverInfo = new ReceiverInfo(this, resolveInfo);
			allReceiverList.add(receiverInfo);
			receiversByPackage.put(receiverInfo.packageName, receiverInfo);
		}

		resolveInfoList.clear();
		sortReceivers(allReceiverList);
		mergeDuplicates(allReceiverList);
		// Sorted and merged like queryReceivers, but stored in unlistedReceivers, leaving
		// receivers unchanged.
		this.unlistedReceivers = allReceiverList;

		return this.unlistedReceivers;
	}
	
	
}
