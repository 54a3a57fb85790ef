/*
 * Stands in for z.hol.net.download.AbsDownloadManager of the z.hol utility library, which no
 * registry serves: only the percent helper and the main-thread handler that download events are
 * reported to.
 */
package z.hol.net.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class AbsDownloadManager {

	/**
	 * sofar as a whole percent of total; 0 when the total is not known.
	 */
	public static int computePercent(long sofar, long total) {
		if (total <= 0) {
			return 0;
		}
		return (int) (sofar * 100 / total);
	}

	/**
	 * Receives a download's events on the main thread.
	 */
	public abstract static class DownloadUIHandler extends Handler {
		static final int PREPARE = 1;
		static final int START = 2;
		static final int PROGRESS = 3;
		static final int COMPLETE = 4;
		static final int ERROR = 5;
		static final int CANCEL = 6;

		public DownloadUIHandler() {
			super(Looper.getMainLooper());
		}

		/**
		 * Posts an event from the download's thread; a and b are the event's two numbers.
		 */
		final void send(int event, long id, long a, long b) {
			sendMessage(obtainMessage(event, new long[] { id, a, b }));
		}

		@Override
		public void handleMessage(Message msg) {
			long[] values = (long[]) msg.obj;
			long id = values[0];
			switch (msg.what) {
			case PREPARE:
				onPrepare(id);
				break;
			case START:
				onStart(id, values[1], values[2]);
				break;
			case PROGRESS:
				onProgress(id, values[1], values[2]);
				break;
			case COMPLETE:
				onComplete(id);
				break;
			case ERROR:
				onError(id, (int) values[1]);
				break;
			case CANCEL:
				onCancel(id);
				break;
			}
		}

		public abstract void onAdd(long id);

		public abstract void onCancel(long id);

		public abstract void onComplete(long id);

		public abstract void onError(long id, int errorCode);

		public abstract void onPrepare(long id);

		public abstract void onProgress(long id, long sofar, long total);

		public abstract void onRemove(long id);

		/**
		 * The download has connected: sofar bytes of total are there (0 of the length the
		 * server gives, -1 when it gives none).
		 */
		public abstract void onStart(long id, long sofar, long total);

		public abstract void onWait(long id);
	}
}
