/*
 * Stands in for z.hol.utils.ThreadUtils of the z.hol utility library, which no registry serves:
 * null-safe AsyncTask helpers.
 */
package z.hol.utils;

import android.os.AsyncTask;

public class ThreadUtils {

	/**
	 * Cancels the task, interrupting it, unless it is null or has finished.
	 */
	public static void cancelAsyncTask(AsyncTask<?, ?, ?> task) {
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
			task.cancel(true);
		}
	}

	/**
	 * Whether the task has been executed and has not finished yet.
	 */
	public static boolean isAsyncTaskRunning(AsyncTask<?, ?, ?> task) {
		return task != null && task.getStatus() == AsyncTask.Status.RUNNING;
	}
}
