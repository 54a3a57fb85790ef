/*
 * Sorts ReceiverInfo objects so non-system apps come before system apps; a user app against a
 * system app gives -1, and two of the same kind give 0.
 */
package com.lansavik.shua.receiver;

import java.util.Comparator;

//按是否系统应用排序的比较器

final class SystemFirstComparator implements Comparator {
	//比较器的接口实现方法
	@Override
	public final int compare(Object object1, Object object2) {
		ReceiverInfo first = (ReceiverInfo) object1;
		ReceiverInfo second = (ReceiverInfo) object2;
		int i = 0;
		
		//非系统应用排在系统应用前面
		if (first.system == second.system)
			i = 0;
		else {
			if (second.system)
				i = -1;
			else
				i = 1;
		}
		return i;
	}
}
