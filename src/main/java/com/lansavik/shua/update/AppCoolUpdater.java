/*
 * Offers a companion app: if it is installed it is opened, otherwise a dialog offers to download
 * its APK to a fixed path and install it. startDownload hands the job to a downloader whose
 * callbacks, in AppDownloadHandler, move the shared state from NORMAL to DOWNLOADING to COMPLETED
 * and drive a progress notification. The package-private fields exist so that handler and
 * AppReceiver can read and write them. promptInstall picks its action from the current state.
 */
package com.lansavik.shua.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.anzhuod.flgorpg.R;
import com.lansavik.shua.util.PackageHelper;
import com.zalneren.util.NetworkUtils;
import com.common.ui.widget.dialog.AppDialog;
import com.common.ui.widget.dialog.DialogBuilder;

import java.io.File;

import z.hol.net.download.AbsDownloadManager;
import z.hol.net.download.SimpleFileDownloader;

/**
 * 应用酷更新
 *
 */
public final class AppCoolUpdater implements android.content.DialogInterface.OnClickListener {
	Context context;
	Notification notification;
	PendingIntent contentIntent;
	NotificationManager notificationManager;
	private AppDialog dialog;
	AppReceiver receiver;
	boolean userInitiated = false;
	/**
	 * Read by promptInstall and AppReceiver and written by the download handler; it returns to
	 * NORMAL on cancel, on error or when the saved APK is missing.
	 */
	AppUpdateState state = AppUpdateState.NORMAL;
	private static AppCoolUpdater instance = null;
	
	private AbsDownloadManager.DownloadUIHandler downloadHandler = new AppDownloadHandler(this);
	
	public AppCoolUpdater(Context context) {
		this.context = context;
		this.notificationManager = (NotificationManager) this.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		contentIntent = PendingIntent
				.getBroadcast(this.context, 0, new Intent("com.lansavik.shua.mgyapp"),
						PendingIntent.FLAG_UPDATE_CURRENT);
		receiver = new AppReceiver(this, this.context);
	}
	
	/**
	 * Used after a completed download: installs the saved APK, or, if the file is gone, resets to
	 * NORMAL and prompts again so the user can download anew.
	 */
	void installOrDownload() {
		File file = new File("/sdcard/lansavik/root/ext/mgyapp.apk");
		if (file.exists()) {
			PackageHelper.installApk(context, "/sdcard/lansavik/root/ext/mgyapp.apk");
		} else {
			state = AppUpdateState.NORMAL;
			promptInstall();
		}
	}
	
	void startDownload() {
		userInitiated = true;
		SimpleFileDownloader downloader = new SimpleFileDownloader(0,
				"http://products.example/api/downjump?id=13",
				"/sdcard/lansavik/root/ext/mgyapp.apk",
				downloadHandler);
		downloader.start();
	}
	
	static Notification createNotification() {
		return new Notification(R.drawable.rootapp, "正在下载应用酷",
				System.currentTimeMillis());
	}

	public void promptInstall() {
		// A version code of 0 is taken as not installed; any other value opens the app instead.
		if (PackageHelper.getInstalledVersionCode(context, "com.mgyapp.android") == 0) {
			userInitiated = true;
			switch (state) {
			case NORMAL:
				// The dialog is built once and reused on later prompts.
				if (dialog == null) {
					DialogBuilder builder = new DialogBuilder(context);
					builder.setMessage("应用酷还没有安装，是否现在下载安装?");
					builder.setPositiveButton("安装", this);
					builder.setNegativeButton(null);
					dialog = builder.create();
				}
				dialog.show();
				break;
			case DOWNLOADING:
				Toast.makeText(context, R.string.appcool_already_downloading,
						Toast.LENGTH_SHORT).show();
				break;
			case COMPLETED:
				installOrDownload();
				break;
			}
		} else {
			PackageHelper.openApp("com.mgyapp.android",
					context);
		}
	}

	public void cancelNotification() {
		// Uses the same notification id as every notify call in AppDownloadHandler, so this
		// removes that notification.
		notificationManager.cancel(12345);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Network type 0 is treated as offline: a dialog with a network settings button appears
		// instead of a download.
		if (NetworkUtils.getNetworkType(context) == 0) {
			DialogBuilder builder = new DialogBuilder(context);
			builder.setMessage("网络连接异常，请检查网络设置");
			builder.setPositiveButton("网络设置", new AppNetworkSettingsListener(this));
			builder.setNegativeButton(null);
			builder.show();
		} else {
			startDownload();
		}
	}
}
