/*
 * Download lifecycle of the companion APK: idle, in progress, or saved.
 */
package com.lansavik.shua.update;

enum AppUpdateState {
	NORMAL, DOWNLOADING, COMPLETED;
}
