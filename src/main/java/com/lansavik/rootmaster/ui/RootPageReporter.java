package com.lansavik.rootmaster.ui;

import android.content.Context;

import com.lansavik.rootmaster.base.StatisticsReporter;

/**
 * Reports the main page's views and tool clicks. A shown rooted page counts as a grant, a shown
 * no-root page as a deny; the tool clicks are events one to six in the order of the tool grid.
 */
final class RootPageReporter {
	private final StatisticsReporter reporter;

	RootPageReporter(Context context) {
		reporter = StatisticsReporter.getInstance(context);
	}

	final void onRootedPageShown() {
		reporter.reportGrant();
	}

	final void onNoRootPageShown() {
		reporter.reportDeny();
	}

	final void onDeleteToolClicked() {
		reporter.reportEventOne();
	}

	final void onSpeedToolClicked() {
		reporter.reportEventTwo();
	}

	final void onShuaToolClicked() {
		reporter.reportEventThree();
	}

	final void onCleanToolClicked() {
		reporter.reportEventFour();
	}

	final void onSkinToolClicked() {
		reporter.reportEventFive();
	}

	final void onAppsToolClicked() {
		reporter.reportEventSix();
	}
}
