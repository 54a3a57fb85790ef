/*
 * Keeps one process-wide shell: startShell launches it as a native subprocess and wraps its file
 * descriptor in a terminal session. Callers take the instance from getInstance and send lines
 * through execute, which hands them to writeCommands. That method starts the shell if the session
 * is missing and, when root is asked for, first writes su through requestRoot. Root status lives
 * in the session object and is read and cleared there, not kept in a field of this class.
 */
package com.lansavik.shua.shell;

import com.zalneren.util.LogHelper;

import jackpal.androidterm.Exec;
import jackpal.androidterm.compat.FileCompat;
import jackpal.androidterm.emulatorview.TermSession;
import jackpal.androidterm.emulatorview.UpdateCallback;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * shell实现类
 */
public final class ShellSession implements RootShell, UpdateCallback {

	private static ShellSession instance;
	private static byte[] lock = new byte[0];

	private TermSession session;
	private int pid;
	private FileDescriptor processFd;

	private ShellSession() {
		startShell();
	}

	/**
	 * Splits a command line into arguments: whitespace separates, double quotes group, and inside
	 * quotes a backslash copies the next character. For example a "b c" d yields a, b c and d,
	 * while ab"c d" yields the single argument abc d, because an opening quote does not end the
	 * current token. An empty string gives an empty list.
	 */
	private static ArrayList<String> tokenize(String command) {
		ArrayList<String> list = new ArrayList<String>();
		int length = command.length();
		final int NORMAL = 0;
		final int QUOTED = 1;
		final int WHITESPACE = 2;
		int state = WHITESPACE;
		StringBuilder builder = new StringBuilder();

		for (int i = 0; i < length; i++) {
			char ch = command.charAt(i);
			switch (state) {
			case NORMAL:
				if (Character.isWhitespace(ch)) {
					list.add(builder.toString());
					builder.delete(0, builder.length());
					state = WHITESPACE;
				} else if (ch == '"') {
					state = QUOTED;
				} else {
					builder.append(ch);
				}
				break;
			case WHITESPACE:
				if (Character.isWhitespace(ch)) {
					// continue
				} else if (ch == '"') {
					state = QUOTED;
				} else {
					builder.append(ch);
					state = NORMAL;
				}
				break;
			case QUOTED:
				if (ch == '\\') {
					if (i + 1 < length) {
						builder.append(command.charAt(i + 1));
						i++;
					}
				} else if (ch == '"') {
					state = NORMAL;
				} else {
					builder.append(ch);
				}
				break;
			}
		}

		if (builder.length() > 0) {
			list.add(builder.toString());
		}

		return list;
	}

	/**
	 * Writes each command to the shell; false when one could not be written.
	 */
	private boolean writeCommands(boolean isRoot, String... command) {
		// With no session, a new shell is started first; the non-root branch writes id through a
		// nested call, which finds the session set and so does not recurse again.
		if (session == null) {
			startShell();
			if (isRoot) {
				requestRoot();
			} else {
				writeCommands(false, "id");
			}
		} else if (isRoot) {
			if (!session.isRoot()) {
				requestRoot();
			}
		}
		boolean written = true;
		// A failed write is logged and the loop goes on, so later commands are still sent; the
		// result is false if any write failed.
		for (String cmd : command) {
			try {
				LogHelper.info("shell", "cmd: " + cmd);
				session.write(cmd);
				session.write('\n');
			} catch (Exception e) {
				e.printStackTrace();
				written = false;
			}
		}
		return written;
	}

	public static ShellSession getInstance() {
		if (instance == null)
			synchronized (lock) {
				if (instance == null)
					instance = new ShellSession();
			}
		return instance;
	}

	private void startShell() {
		int[] pidOut = new int[1];

		// Compute environment variables
		String[] env = new String[2];
		env[0] = "TERM=";
		env[1] = "PATH=" + System.getenv("PATH");

		// Create the process
		ArrayList<String> argList = tokenize("/system/bin/sh");
		String arg0;
		String[] args;
		try {
			arg0 = argList.get(0);
			File file = new File(arg0);
			if (!file.exists()) {
				throw new FileNotFoundException(arg0);
			} else if (!FileCompat.canExecute(file)) {
				throw new FileNotFoundException(arg0);
			}
			args = argList.toArray(new String[1]);
		} catch (Exception e) {
			// Fallback when the shell path is missing or not executable: the same path with a -
			// argument.
			argList = tokenize("/system/bin/sh -");
			arg0 = argList.get(0);
			args = argList.toArray(new String[1]);
		}

		processFd = Exec.createSubprocess(arg0, args, env, pidOut);
		pid = pidOut[0];

		LogHelper.debug("shell", "mpid is : \n " + pid + " ---end---");

		session = new TermSession();
		session.setUpdateCallback(this);

		// Both streams wrap the one subprocess descriptor, and both are set before initialize is
		// called.
		OutputStream out = new FileOutputStream(processFd);
		session.setTermOut(out);

		InputStream in = new FileInputStream(processFd);
		session.setTermIn(in);

		session.initialize();
	}

	@Override
	public void onUpdate() {
	}

	/**
	 * 请求root权限
	 */
	@Override
	public final void requestRoot() {
		if (!isRoot()) {
			writeCommands(false, "su", "id");
			
			// 这里等待1.5秒给与root授权时间。
			try {
				// Blocks the calling thread for 1500 ms; an interrupt ends the wait early and is
				// only logged.
				Thread.sleep(1500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 执行命令
	 */
	@Override
	public final boolean execute(boolean isRoot, String... command) {
		return writeCommands(isRoot, command);
	}

	@Override
	public final boolean isRoot() {
		return session != null ? session.isRoot() : false;
	}

	@Override
	public final boolean exitRoot() {
		// Returns false when the session is not root; otherwise writes exit as a plain command and
		// clears the session's root flag.
		boolean result = true;
		if (isRoot()) {
			execute(false, "exit");
			session.exitRoot();
		} else {
			result = false;
		}

		return result;
	}
}
