/*
 * Stands in for z.hol.net.download.SimpleFileDownloader of the z.hol utility library, which no
 * registry serves: downloads one URL to a file over HttpURLConnection and reports prepare, start,
 * progress, complete, error and cancel to a DownloadUIHandler, which runs them on the main thread.
 */
package z.hol.net.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SimpleFileDownloader implements Runnable {
	/** The file's folder cannot be made or the file cannot be opened: no storage. */
	public static final int ERROR_NO_STORAGE = 10404;
	/** The connection or the transfer failed. */
	public static final int ERROR_NETWORK = -1;

	private final long id;
	private final String url;
	private final String savePath;
	private final AbsDownloadManager.DownloadUIHandler handler;
	private volatile boolean cancelled = false;

	public SimpleFileDownloader(long id, String url, String savePath, AbsDownloadManager.DownloadUIHandler handler) {
		this.id = id;
		this.url = url;
		this.savePath = savePath;
		this.handler = handler;
	}

	/**
	 * Downloads in a thread of its own.
	 */
	public void start() {
		new Thread(this, "download-" + id).start();
	}

	/**
	 * Stops the download at its next read; the partial file is deleted and onCancel reported.
	 */
	public void cancel() {
		cancelled = true;
	}

	/**
	 * Downloads on the calling thread and returns when done. An answer other than 2xx is reported
	 * as an error with the HTTP status as its code.
	 */
	@Override
	public void run() {
		handler.send(AbsDownloadManager.DownloadUIHandler.PREPARE, id, 0, 0);
		File file = new File(savePath);
		File folder = file.getAbsoluteFile().getParentFile();
		OutputStream out;
		try {
			if (!folder.isDirectory() && !folder.mkdirs()) {
				throw new IOException("cannot make " + folder);
			}
			out = new FileOutputStream(file);
		} catch (IOException e) {
			handler.send(AbsDownloadManager.DownloadUIHandler.ERROR, id, ERROR_NO_STORAGE, 0);
			return;
		}
		HttpURLConnection connection = null;
		int error = 0;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			int status = connection.getResponseCode();
			if (status / 100 != 2) {
				error = status;
			} else {
				long total = connection.getContentLength();
				handler.send(AbsDownloadManager.DownloadUIHandler.START, id, 0, total);
				InputStream in = connection.getInputStream();
				byte[] buffer = new byte[8192];
				long sofar = 0;
				int percent = -1;
				int count;
				while (!cancelled && (count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
					sofar += count;
					// One progress event per whole percent, so the main thread is not flooded.
					int now = AbsDownloadManager.computePercent(sofar, total);
					if (now != percent) {
						percent = now;
						handler.send(AbsDownloadManager.DownloadUIHandler.PROGRESS, id, sofar, total);
					}
				}
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			error = ERROR_NETWORK;
		} finally {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
		if (cancelled || error != 0) {
			file.delete();
			if (cancelled) {
				handler.send(AbsDownloadManager.DownloadUIHandler.CANCEL, id, 0, 0);
			} else {
				handler.send(AbsDownloadManager.DownloadUIHandler.ERROR, id, error, 0);
			}
			return;
		}
		handler.send(AbsDownloadManager.DownloadUIHandler.COMPLETE, id, 0, 0);
	}
}
