/*
 * Stands in for jackpal.androidterm.Exec, the terminal library's native call that starts a
 * process on a pseudo-terminal. The device's shell cannot run here, so it starts a DeviceShell
 * instead; the descriptor it returns names that shell and carries no bytes: TermSession finds
 * the shell behind the streams built on it.
 */
package jackpal.androidterm;

import java.io.FileDescriptor;

public class Exec {
	private static int lastPid = 1000;

	/**
	 * Starts the stand-in shell for cmd (args and envVars are what the real process would get)
	 * and puts its process id into processId[0].
	 */
	public static synchronized FileDescriptor createSubprocess(String cmd, String[] args, String[] envVars, int[] processId) {
		processId[0] = ++lastPid;
		return DeviceShell.start();
	}
}
