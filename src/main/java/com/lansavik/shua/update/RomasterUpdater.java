/*
 * Offers the flashing tool: if its package is installed it is opened, otherwise a dialog offers to
 * download the APK to a fixed path and install it. startDownload passes the job to a downloader
 * whose callbacks in RomasterDownloadHandler move the shared state through NORMAL, DOWNLOADING and
 * COMPLETED and update a progress notification. The package-private fields are what that handler
 * and RomasterReceiver read and write. promptInstall acts on the current state.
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
 * 刷机大师更新
 * 
 */
public final class RomasterUpdater implements android.content.DialogInterface.OnClickListener {
	Context context;
	Notification notification;
	PendingIntent contentIntent;
	NotificationManager notificationManager;
	private AppDialog dialog;
	RomasterReceiver receiver;
	boolean userInitiated = false;
	/**
	 * Read by promptInstall and RomasterReceiver and written by the download handler; it falls
	 * back to NORMAL on cancel, on error or when the saved APK is missing.
	 */
	RomasterUpdateState state = RomasterUpdateState.NORMAL;
	private static RomasterUpdater instance = null;
	
	private AbsDownloadManager.DownloadUIHandler downloadHandler = new RomasterDownloadHandler(this);
	
	public RomasterUpdater(Context context) {
		this.context = context;
		this.notificationManager = (NotificationManager) this.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		contentIntent = PendingIntent
				.getBroadcast(this.context, 0, new Intent("com.lansavik.shua.romaster"),
						PendingIntent.FLAG_UPDATE_CURRENT);
		receiver = new RomasterReceiver(this, this.context);
	}
	
	/**
	 * Used once a download completed: installs the saved APK, or, if the file has been removed,
	 * resets to NORMAL and re-prompts so a fresh download can start.
	 */
	void installOrDownload() {
		File file = new File("/sdcard/lansavik/root/ext/romaster.apk");
		if (file.exists()) {
			PackageHelper.installApk(context, "/sdcard/lansavik/root/ext/romaster.apk");
		} else {
			state = RomasterUpdateState.NORMAL;
			promptInstall();
		}
	}
	
	void startDownload() {
		userInitiated = true;
		SimpleFileDownloader downloader = new SimpleFileDownloader(0,
				"http://products.example/api/downjump?id=88",
				"/sdcard/lansavik/root/ext/romaster.apk",
				downloadHandler);
		downloader.start();
	}
	
	static Notification createNotification() {
		return new Notification(R.drawable.rootapp, "正在下载刷机大师",
				System.currentTimeMillis());
	}

	public void promptInstall() {
		// A version code of 0 is treated as not installed; any other value opens the installed
		// app.
		if (PackageHelper.getInstalledVersionCode(context, "com.lansavik.shua") == 0) {
			userInitiated = true;
			switch (state) {
			case NORMAL:
				// Built on the first prompt and reused afterwards.
				if (dialog == null) {
					DialogBuilder builder = new DialogBuilder(context);
					builder.setMessage("此功能需要安装刷机大师，是否现在下载安装?");
					builder.setPositiveButton("安装", this);
					builder.setNegativeButton(null);
					dialog = builder.create();
				}
				dialog.show();
				break;
			case DOWNLOADING:
				Toast.makeText(context, R.string.romaster_already_downloading,
						Toast.LENGTH_SHORT).show();
				break;
			case COMPLETED:
				installOrDownload();
				break;
			}
		} else {
			PackageHelper.openApp("com.lansavik.shua",
					context);
		}
	}

	public void cancelNotification() {
		// Same notification id as every notify call in RomasterDownloadHandler, so this clears
		// that notification.
		notificationManager.cancel(3293411);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Network type 0 counts as offline: a dialog pointing to network settings is shown and no
		// download starts.
		if (NetworkUtils.getNetworkType(context) == 0) {
			DialogBuilder builder = new DialogBuilder(context);
			builder.setMessage("网络连接异常，请检查网络设置");
			builder.setPositiveButton("网络设置", new RomasterNetworkSettingsListener(this));
			builder.setNegativeButton(null);
			builder.show();
		} else {
			startDownload();
		}
	}
}
