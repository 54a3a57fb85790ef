/*
 * Maps downloader callbacks onto RomasterUpdater's shared fields: its state and a status-bar
 * notification. Prepare, wait, start and progress set DOWNLOADING, with progress rewriting the
 * percentage label. Complete sets COMPLETED and attaches an install action for the saved APK.
 * Cancel and error reset to NORMAL and cancel the notification. Each of these three terminal
 * callbacks unregisters the owner's receiver, so broadcasts stop reaching it.
 */
package com.lansavik.shua.update;

import android.app.PendingIntent;
import android.content.Intent;
import android.widget.Toast;

import com.anzhuod.flgorpg.R;
import com.lansavik.shua.util.PackageHelper;

import z.hol.net.download.AbsDownloadManager;
import z.hol.net.download.SimpleFileDownloader;

final class RomasterDownloadHandler extends AbsDownloadManager.DownloadUIHandler {
	final RomasterUpdater owner;

	RomasterDownloadHandler(RomasterUpdater owner) {
		this.owner = owner;
	}

	@Override
	public void onAdd(long id) {
	}

	@Override
	public void onCancel(long id) {
		owner.state = RomasterUpdateState.NORMAL;
		owner.cancelNotification();
		owner.receiver.unregister();
	}

	@Override
	public void onComplete(long id) {
		// COMPLETED makes a later promptInstall install the saved file instead of showing the
		// download dialog.
		owner.state = RomasterUpdateState.COMPLETED;

		// For a user-started download, a missing notification is created first, then its tap
		// action becomes the package install intent and installation also begins immediately;
		// otherwise only a not-installed notice with that install action is posted.
		if (owner.userInitiated) {
			if (owner.notification == null) {
				owner.notification = RomasterUpdater.createNotification();
				owner.notification.setLatestEventInfo(
						owner.context,
						"正在下载刷机大师",
						"0%" ,
						owner.contentIntent);
				owner.notificationManager.notify(
						3293411,
						owner.notification);
			}
			
			Intent intent = PackageHelper
					.getInstallIntent("/sdcard/lansavik/root/ext/romaster.apk");
			PendingIntent pi = PendingIntent.getActivity(owner.context, 0,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
			owner.notification.setLatestEventInfo(owner.context, "刷机大师下载完成",
					"点击安装", pi);
			owner.notificationManager.notify(
					3293411,
					owner.notification);
			
			owner.installOrDownload();
		} else {
			if (owner.notification == null) {
				owner.notification = RomasterUpdater.createNotification();
			}
			Intent intent = PackageHelper
					.getInstallIntent("/sdcard/lansavik/root/ext/romaster.apk");
			PendingIntent pi = PendingIntent.getActivity(owner.context, 0,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
			owner.notification.setLatestEventInfo(owner.context, "您还未安装刷机大师",
					"点击安装刷机大师, 手机上的一键刷机工具", pi);
			owner.notificationManager.notify(
					3293411,
					owner.notification);
		}
		
		// Shared by both branches, so the receiver is always unregistered on completion.
		owner.receiver.unregister();
	}

	@Override
	public void onError(long id, int errorCode) {
		owner.state = RomasterUpdateState.NORMAL;
		owner.cancelNotification();

		if (owner.userInitiated) {
			// The no-storage code picks a dedicated message; any other error code falls back to
			// the generic one.
			int res = errorCode == SimpleFileDownloader.ERROR_NO_STORAGE ? R.string.romaster_download_error_no_sdcard
					: R.string.romaster_download_error;
			Toast.makeText(owner.context, res, Toast.LENGTH_SHORT).show();
		}
		
		owner.receiver.unregister();
	}

	@Override
	public void onPrepare(long id) {
		owner.state = RomasterUpdateState.DOWNLOADING;

		if (owner.userInitiated) {
			if (owner.notification == null) {
				owner.notification = RomasterUpdater.createNotification();
			}
			owner.notification.setLatestEventInfo(
					owner.context,
					"正在下载刷机大师",
					"0%" ,
					owner.contentIntent);
			owner.notificationManager.notify(
					3293411,
					owner.notification);
		}
	}

	@Override
	public void onProgress(long id, long amount, long total) {
		owner.state = RomasterUpdateState.DOWNLOADING;
		
		if (owner.userInitiated) {
			// Covers progress arriving before onPrepare: the notification is created and posted at
			// 0% first, so the update below always has an object to change.
			if (owner.notification == null) {
				if (owner.notification == null) {
					owner.notification = RomasterUpdater.createNotification();
				}
				owner.notification.setLatestEventInfo(
						owner.context,
						"正在下载刷机大师",
						"0%" ,
						owner.contentIntent);
				owner.notificationManager.notify(
						3293411,
						owner.notification);
			}
			// The label becomes the percent followed by a % sign, reposted under the same id as
			// the earlier notifications.
			int percent = AbsDownloadManager.computePercent(amount,  total);
			owner.notification.setLatestEventInfo(
					owner.context,
					"正在下载刷机大师",
					new StringBuilder().append(percent).append("%").toString(),
					owner.contentIntent);
			owner.notificationManager.notify(
					3293411,
					owner.notification);
		}
	}

	@Override
	public void onRemove(long id) {
	}

	@Override
	public void onStart(long id, long total, long unit) {
		owner.state = RomasterUpdateState.DOWNLOADING;
	}

	@Override
	public void onWait(long id) {
		owner.state = RomasterUpdateState.DOWNLOADING;
	}
}
