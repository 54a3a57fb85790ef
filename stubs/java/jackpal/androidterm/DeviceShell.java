/*
 * Stands in for the device's shell (/system/bin/sh) and its su, which the terminal library drives
 * through native code and which cannot run here. It is no real shell: it keeps every line
 * written to it, in LINES, so a run can read the commands that reached the device, and answers
 * only what ShellSession relies on:
 * - "su" opens a root shell only when the stand-in device is set up as rooted, i.e. when the Java
 *   system property "device.rooted" is "true" (off by default); otherwise it prints
 *   "sh: su: not found".
 * - "exit" in a root shell goes back to the shell it was opened from.
 * - "id" prints "uid=0(root) gid=0(root)" in a root shell, an app's uid otherwise.
 * Every other line is only kept and prints nothing, as pm, mv or mount do when they succeed.
 */
package jackpal.androidterm;

import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class DeviceShell {
	/** The system property that sets the stand-in device up as rooted when it is "true". */
	public static final String ROOTED_PROPERTY = "device.rooted";

	/** Every line written to any shell on the stand-in device, in order, without its newline. */
	public static final List<String> LINES = Collections.synchronizedList(new ArrayList<String>());

	private static final Map<FileDescriptor, DeviceShell> SHELLS = new WeakHashMap<FileDescriptor, DeviceShell>();

	/** Written characters not yet ended by a newline. */
	private final StringBuilder typed = new StringBuilder();
	/** What the shell printed that has not been read yet. */
	private final StringBuilder output = new StringBuilder();
	/** How many su shells are open on top of the first one. */
	private int suDepth = 0;

	private DeviceShell() {
	}

	/**
	 * Starts a shell and returns the terminal descriptor that names it.
	 */
	static FileDescriptor start() {
		FileDescriptor terminal = new FileDescriptor();
		synchronized (SHELLS) {
			SHELLS.put(terminal, new DeviceShell());
		}
		return terminal;
	}

	/**
	 * The shell behind a terminal descriptor that Exec returned, or null.
	 */
	public static DeviceShell of(FileDescriptor terminal) {
		synchronized (SHELLS) {
			return SHELLS.get(terminal);
		}
	}

	/**
	 * Takes characters as typed into the terminal; each line runs when its newline arrives.
	 */
	public synchronized void write(String text) {
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			if (ch == '\n') {
				run(typed.toString());
				typed.setLength(0);
			} else {
				typed.append(ch);
			}
		}
	}

	/**
	 * Takes what the shell has printed since the last read ("" when nothing).
	 */
	public synchronized String read() {
		String text = output.toString();
		output.setLength(0);
		return text;
	}

	private void run(String line) {
		LINES.add(line);
		String command = line.trim();
		if (command.equals("su")) {
			if (Boolean.getBoolean(ROOTED_PROPERTY)) {
				suDepth++;
			} else {
				output.append("sh: su: not found\n");
			}
		} else if (command.equals("exit")) {
			if (suDepth > 0) {
				suDepth--;
			}
		} else if (command.equals("id")) {
			output.append(suDepth > 0 ? "uid=0(root) gid=0(root)\n" : "uid=10045(u0_a45) gid=10045(u0_a45)\n");
		}
	}
}
