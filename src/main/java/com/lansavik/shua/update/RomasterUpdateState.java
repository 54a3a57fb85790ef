/*
 * Download lifecycle of the tool's APK: idle, in progress, or saved.
 */
package com.lansavik.shua.update;

enum RomasterUpdateState {
	NORMAL, DOWNLOADING, COMPLETED;
}
