/*
 * Stands in for jackpal.androidterm.emulatorview.TermSession of the terminal library (the
 * app's build of it, which also tracks root): a session with the process behind a terminal
 * descriptor from Exec. Here that process is a jackpal.androidterm.DeviceShell, reached through
 * the descriptors of the streams given to setTermOut and setTermIn. What is written goes to the
 * shell; what it prints is read back at once, the UpdateCallback is told, and the session is
 * root after an "id" answer with uid 0 until exitRoot() or an "id" answer with another uid.
 */
package jackpal.androidterm.emulatorview;

import jackpal.androidterm.DeviceShell;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TermSession {
	private UpdateCallback updateCallback;
	private OutputStream termOut;
	private InputStream termIn;
	private DeviceShell processIn;
	private DeviceShell processOut;
	private boolean root = false;

	public void setUpdateCallback(UpdateCallback updateCallback) {
		this.updateCallback = updateCallback;
	}

	/**
	 * The stream to the process's input.
	 */
	public void setTermOut(OutputStream termOut) {
		this.termOut = termOut;
	}

	/**
	 * The stream from the process's output.
	 */
	public void setTermIn(InputStream termIn) {
		this.termIn = termIn;
	}

	/**
	 * Connects the session to the process behind its two streams.
	 */
	public void initialize() {
		try {
			processIn = DeviceShell.of(((FileOutputStream) termOut).getFD());
			processOut = DeviceShell.of(((FileInputStream) termIn).getFD());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		if (processIn == null || processOut == null) {
			throw new IllegalStateException("no process behind the terminal streams");
		}
		readOutput();
	}

	/**
	 * Types data into the process, then reads what it printed.
	 */
	public synchronized void write(String data) {
		processIn.write(data);
		readOutput();
	}

	/**
	 * Types one code point into the process.
	 */
	public void write(int codePoint) {
		write(new String(Character.toChars(codePoint)));
	}

	public synchronized boolean isRoot() {
		return root;
	}

	/**
	 * The process has left its root shell.
	 */
	public synchronized void exitRoot() {
		root = false;
	}

	private void readOutput() {
		String output = processOut.read();
		if (output.length() == 0) {
			return;
		}
		for (String line : output.split("\n")) {
			if (line.startsWith("uid=")) {
				root = line.startsWith("uid=0(");
			}
		}
		if (updateCallback != null) {
			updateCallback.onUpdate();
		}
	}
}
