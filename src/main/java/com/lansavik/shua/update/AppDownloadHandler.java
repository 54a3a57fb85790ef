/*
 * Turns downloader callbacks into state changes and a status-bar notification for AppCoolUpdater,
 * writing straight into its package-private fields. Prepare, wait, start and progress set
 * DOWNLOADING, with progress updating a percentage label. Complete sets COMPLETED and gives the
 * notification an install action, while cancel and error reset to NORMAL and remove it. Each of
 * those three terminal callbacks unregisters the owner's receiver.
 */
package com.lansavik.shua.update;

import android.app.PendingIntent;
import android.content.Intent;
import android.widget.Toast;

import com.anzhuod.flgorpg.R;
import com.lansavik.shua.util.PackageHelper;

import z.hol.net.download.AbsDownloadManager;
import z.hol.net.download.SimpleFileDownloader;

final class AppDownloadHandler extends AbsDownloadManager.DownloadUIHandler {
	final AppCoolUpdater owner;

	AppDownloadHandler(AppCoolUpdater owner) {
		this.owner = owner;
	}

	@Override
	public void onAdd(long id) {
	}

	@Override
	public void onCancel(long id) {
		owner.state = AppUpdateState.NORMAL;
		owner.cancelNotification();
		owner.receiver.unregister();
	}

	@Override
	public void onComplete(long id) {
		// COMPLETED makes a later promptInstall go straight to installOrDownload.
		owner.state = AppUpdateState.COMPLETED;

		// When the user started the download, a notification is ensured, pointed at the install
		// intent for the saved APK and reposted, and installation is also started at once;
		// otherwise a not-installed notice with the same install action is posted.
		if (owner.userInitiated) {
			if (owner.notification == null) {
				owner.notification = AppCoolUpdater.createNotification();
				owner.notification.setLatestEventInfo(
						owner.context,
						"正在下载应用酷",
						"0%" ,
						owner.contentIntent);
				owner.notificationManager.notify(
						12345,
						owner.notification);
			}
			
			Intent intent = PackageHelper
					.getInstallIntent("/sdcard/lansavik/root/ext/mgyapp.apk");
			PendingIntent pi = PendingIntent.getActivity(owner.context, 0,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
			owner.notification.setLatestEventInfo(owner.context, "应用酷下载完成",
					"点击安装", pi);
			owner.notificationManager.notify(
					12345,
					owner.notification);
			
			owner.installOrDownload();
		} else {
			if (owner.notification == null) {
				owner.notification = AppCoolUpdater.createNotification();
			}
			Intent intent = PackageHelper
					.getInstallIntent("/sdcard/lansavik/root/ext/mgyapp.apk");
			PendingIntent pi = PendingIntent.getActivity(owner.context, 0,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
			owner.notification.setLatestEventInfo(owner.context, "您还未安装应用酷",
					"点击安装应用酷, 一个功能强大, 好用的应用市场.", pi);
			owner.notificationManager.notify(
					12345,
					owner.notification);
		}
		
		// Runs after both branches, so the receiver is unregistered whether or not the user
		// started the download.
		owner.receiver.unregister();
	}

	@Override
	public void onError(long id, int errorCode) {
		owner.state = AppUpdateState.NORMAL;
		owner.cancelNotification();

		if (owner.userInitiated) {
			// Only the no-storage error code gets its own message; every other code shares one
			// generic text.
			int res = errorCode == SimpleFileDownloader.ERROR_NO_STORAGE ? R.string.appcool_download_error_no_sdcard
					: R.string.appcool_download_error;
			Toast.makeText(owner.context, res, Toast.LENGTH_SHORT).show();
		}
		
		owner.receiver.unregister();
	}

	@Override
	public void onPrepare(long id) {
		owner.state = AppUpdateState.DOWNLOADING;

		if (owner.userInitiated) {
			if (owner.notification == null) {
				owner.notification = AppCoolUpdater.createNotification();
			}
			owner.notification.setLatestEventInfo(
					owner.context,
					"正在下载应用酷",
					"0%" ,
					owner.contentIntent);
			owner.notificationManager.notify(
					12345,
					owner.notification);
		}
	}

	@Override
	public void onProgress(long id, long amount, long total) {
		owner.state = AppUpdateState.DOWNLOADING;
		
		if (owner.userInitiated) {
			// If progress arrives before onPrepare made a notification, one is created and posted
			// at 0% before the real percentage replaces it.
			if (owner.notification == null) {
				if (owner.notification == null) {
					owner.notification = AppCoolUpdater.createNotification();
				}
				owner.notification.setLatestEventInfo(
						owner.context,
						"正在下载应用酷",
						"0%" ,
						owner.contentIntent);
				owner.notificationManager.notify(
						12345,
						owner.notification);
			}
			// The percentage label keeps the broadcast contentIntent as its tap action until the
			// download completes.
			int percent = AbsDownloadManager.computePercent(amount,  total);
			owner.notification.setLatestEventInfo(
					owner.context,
					"正在下载应用酷",
					new StringBuilder().append(percent).append("%").toString(),
					owner.contentIntent);
			owner.notificationManager.notify(
					12345,
					owner.notification);
		}
	}

	@Override
	public void onRemove(long id) {
	}

	@Override
	public void onStart(long id, long total, long unit) {
		owner.state = AppUpdateState.DOWNLOADING;
	}

	@Override
	public void onWait(long id) {
		owner.state = AppUpdateState.DOWNLOADING;
	}
}
