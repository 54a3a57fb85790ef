package com.raltaria;

import java.util.ArrayList;

/**
 * Each thread gets its own empty list the first time get() is called on that thread.
 */
final class ArrayListThreadLocal extends ThreadLocal {

	@Override
	protected final Object initialValue() {
		return new ArrayList<Object>();
	}
}
