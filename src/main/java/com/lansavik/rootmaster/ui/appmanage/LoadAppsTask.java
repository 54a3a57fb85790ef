/*
 * Loads the filtered package list for an AppListFragment off the main thread and shows the list's
 * loading state meanwhile. A ShellException is printed and turned into a null result, which
 * onPostExecute treats as failure by finishing the activity. A non-null list replaces owner.apps
 * and refreshes the adapter.
 */
package com.lansavik.rootmaster.ui.appmanage;

import android.content.pm.PackageInfo;

import com.lansavik.rootmaster.tabs.ListTask;
import com.lansavik.shua.error.ShellException;

import java.util.List;

/**
 * 加载应用任务，在{@linkplain AppListFragment#reloadApps()}中执行
 */
final class LoadAppsTask extends ListTask {

    final AppListFragment owner;

    LoadAppsTask(AppListFragment owner) {
        this.owner = owner;
    }

    private List<PackageInfo> loadApps() {
        List<PackageInfo> result = null;
        try {
            result = owner.getInstalledApps();
        } catch (ShellException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return loadApps();
    }

    @Override
    protected final void onPostExecute(Object result) {
        List<PackageInfo> apps = (List<PackageInfo>) result;
        super.onPostExecute(apps);
        // The loading state is hidden on both outcomes.
        owner.listView.hideLoadingState();
        if (apps != null) {
            owner.apps = apps;
            owner.refreshList();
        } else {
            // 出错直接结束掉
            owner.getActivity().finish();
            owner.showToast("获取应用列表失败");
        }

    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        owner.listView.showLoadingState();
    }

}
