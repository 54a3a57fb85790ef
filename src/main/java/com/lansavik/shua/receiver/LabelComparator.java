/*
 * Orders ReceiverInfo objects by package name using the default locale's Collator; passing any
 * other type fails with ClassCastException.
 */
package com.lansavik.shua.receiver;

import java.text.Collator;
import java.util.Comparator;

//按包名排序的比较器
//实现了comparator接口

public final class LabelComparator implements Comparator {
	//Collator类表示根据特定语言环境执行语言环境敏感的 String 比较
	private final Collator collator = Collator.getInstance();

	@Override
	public final int compare(Object object1, Object object2) {
		ReceiverInfo first = (ReceiverInfo) object1;
		ReceiverInfo second = (ReceiverInfo) object2;
		return this.collator.compare(first.packageName, second.packageName);
	}
}
