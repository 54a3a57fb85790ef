/*
 * Confirm-button handler of the delete dialog that allows one removal at a time. The fragment's
 * deleteTask field serves as the shared record of a running delete.
 */
package com.lansavik.rootmaster.ui.appmanage;

import android.content.DialogInterface;
import android.content.pm.PackageInfo;

import z.hol.utils.ThreadUtils;

final class DeleteClickListener implements DialogInterface.OnClickListener {
    final AppListFragment fragment;

    /**
     * 点击删除按钮的时候的事件
     * 
     * @param fragment
     *            父容器
     * @param info
     *            要删除的应用包信息
     */
    DeleteClickListener(AppListFragment fragment, PackageInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    private final PackageInfo info;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 判断是否有正在进行的删除任务，如果有，弹提示框
        if (ThreadUtils.isAsyncTaskRunning(fragment.deleteTask)) {
            fragment.showToast("请等待上一个删除完成");
        } else {
            // The task is stored on the fragment so the next click can check it and onDestroyView
            // can pass it to cancelAsyncTask.
            fragment.deleteTask = new DeleteAppTask(fragment, info);
            fragment.deleteTask.execute();
        }
    }
}
