/*
 * Stands in for jackpal.androidterm.compat.FileCompat of the terminal library: whether a file
 * may be executed.
 */
package jackpal.androidterm.compat;

import java.io.File;

public class FileCompat {

	public static boolean canExecute(File file) {
		return file.canExecute();
	}
}
