/*
 * Drives the startup screen's status area: the progress bar, the count and description texts, and
 * the lock on the action button and list. lockUi disables the controls. attachListener registers
 * this object as the progress view's completion callback; run then re-enables the controls and
 * detaches itself, so each unlock needs a new attachListener.
 */
package com.lansavik.rootmaster.ui.appmanage;

import z.hol.net.download.AbsDownloadManager;

final class StatusController implements Runnable {
    final StartupManagerFragment owner;
    private int total;
    private int pending;

    public final void updateProgress() {
        // Done is total minus pending; e.g. total 40 with pending 10 asks for the percent of 30
        // out of 40.
        int percent = AbsDownloadManager.computePercent(total - pending, total);
        owner.progress.setProgress(percent);
    }

    public final void setTotal(int total) {
        this.total = total;
    }

    public final void showStatus(String value) {
        owner.descriptionText.setText(value);
    }

    public final void showSummary() {
        // pending holds the enabled list size, so this text counts enabled receivers, not all of
        // them.
        owner.countText.setText(String.format("有%d个启动项", pending));
        if (owner.result.getEnabledCount() > 0) {
            showStatus("可进行优化");
        } else {
            showStatus("已是最优状态");
        }
    }

    public final void setPending(int pending) {
        this.pending = pending;
    }

    public final void showRefreshing() {
        owner.countText.setText("正在刷新启动列表...");
        showStatus("刷新中");
    }

    public final void lockUi() {
        owner.actionButton.setEnabled(false);
        owner.listView.getListView().setEnabled(false);
        owner.progress.setState(0);
    }

    public final void attachListener() {
        owner.progress.setCompletionListener(this);
    }

    @Override
    public final void run() {
        owner.actionButton.setEnabled(true);
        owner.listView.getListView().setEnabled(true);
        owner.progress.setState(1);
        owner.progress.setCompletionListener(null);
    }

    StatusController(StartupManagerFragment fragment) {
        this.owner = fragment;
    }

}
