package com.lansavik.shua.util;

import com.lansavik.shua.shell.RootShell;

public final class ShellFileHelper {

	/**
	 * Remounts read-write, through the root shell, the partition holding path: the top-level
	 * directory it lies in, e.g. /system for /system/bin/su. False when the shell could not take
	 * the command.
	 */
	public static boolean remountWritable(RootShell shell, String path) {
		int end = path.indexOf('/', 1);
		String mountPoint = end > 0 ? path.substring(0, end) : path;
		return shell.execute(true, "mount -o remount,rw " + mountPoint);
	}
}
