/*
 * Stands in for jackpal.androidterm.emulatorview.UpdateCallback of the terminal library: told
 * when the session has read new output from its process.
 */
package jackpal.androidterm.emulatorview;

public interface UpdateCallback {
	void onUpdate();
}
