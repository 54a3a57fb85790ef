/*
 * Removes one package in the background for AppListFragment. A toast announces the start,
 * AppRemover.remove does the work with the fragment's activity, and the outcome is toasted before
 * the list is reloaded.
 */
package com.lansavik.rootmaster.ui.appmanage;

import android.content.pm.PackageInfo;
import android.os.AsyncTask;

import com.anzhuod.flgorpg.R;
import com.lansavik.shua.util.AppRemover;

final class DeleteAppTask extends AsyncTask {

    final AppListFragment fragment;

    private PackageInfo packageInfo;

    /**
     * 删除一个应用
     * 
     * @param parent
     *            父Fragment
     * @param info
     *            要删除的应用包信息
     */
    public DeleteAppTask(AppListFragment parent, PackageInfo info) {
        super();
        this.fragment = parent;
        this.packageInfo = info;
    }

    /**
     * 执行删除
     * 
     * @return 删除成功或者失败
     */
    @Override
    protected final Object doInBackground(Object... params) {
        // This runs off the main thread, and the returned value must be a Boolean because
        // onPostExecute unboxes it.
        return AppRemover.remove(fragment.getActivity(), packageInfo);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean deleteSuccess = (Boolean) result;
        super.onPostExecute(deleteSuccess);
        fragment.showToast(deleteSuccess.booleanValue() ? R.string.tip_delete_success
                : R.string.tip_delete_failure);
        // The list is reloaded after both success and failure, so it matches what the package
        // manager now reports.
        fragment.reloadApps();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        fragment.showToast(R.string.tip_deleteing);
    }

}
