/*
 * Shows the installed packages that pass shouldList and lets the user remove one.
 * onActivityCreated starts a LoadAppsTask, which calls getInstalledApps off the main thread and
 * hands the result back through the apps field and refreshList. Tapping a row calls onAppClicked,
 * whose confirm button starts a DeleteAppTask via DeleteClickListener, and that task reloads the
 * list when done. The tasks read and write listView, apps and deleteTask directly. listView is
 * bound by initViews, which runs from onViewCreated before onActivityCreated starts the first
 * load.
 */
package com.lansavik.rootmaster.ui.appmanage;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.anzhuod.flgorpg.R;
import com.common.ui.widget.dialog.DialogBuilder;
import com.lansavik.rootmaster.ui.base.BaseFragment;
import com.lansavik.shua.error.ShellException;
import com.lansavik.shua.util.AppRemover;
import com.lansavik.shua.util.PackageHelper;
import com.lansavik.shua.view.ListViewWithLoadState;

import java.util.ArrayList;
import java.util.List;

import z.hol.utils.ThreadUtils;

/**
 * 应用列表（适用于用户应用和系统应用）
 */
public class AppListFragment extends BaseFragment implements AppClickListener {

    final AppCleanFragment host;

    private LoadAppsTask loadTask;

    ListViewWithLoadState listView;

    DeleteAppTask deleteTask;

    private AppCleanAdapter adapter;

    List<PackageInfo> apps;

    private String selfPackage;

    private AppInfoHolder infoHolder;

    AppListFragment(AppCleanFragment host) {
        this.host = host;
    }

    /**
     * 获取已安装应用列表，失败的时候将抛出异常{@linkplain ShellException}
     */
    final List<PackageInfo> getInstalledApps() throws ShellException {
        List<PackageInfo> result = null;
        try {
            // Any failure from the package manager comes out as a ShellException, and a null
            // result is returned as null.
            result = host.packageManager
                    .getInstalledPackages(0);
        } catch (Exception e) {
            throw new ShellException(e);
        }
        if (result != null) {
            // The list is filtered in place: after a removal, both len and i drop by one, so the
            // element shifted into slot i is tested next. Example: for [A, B, C] with B rejected,
            // i=1 removes B, giving [A, C] with len 2 and i back to 0, and the loop then tests C
            // at index 1.
            for (int i = 0, len = result.size(); i < len; i++) {
                PackageInfo pi = result.get(i);
                if (!shouldList(pi)) {
                    result.remove(i);
                    len--;
                    i--;
                }
            }
        }
        return result;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.inc_list_view;
    }

    /**
     * 判断应用是否需要显示在列表中
     */
    protected boolean shouldList(PackageInfo pi) {
        // A package is kept only if it is not this app, PackageHelper.getAppType reports 1 for it,
        // and AppRemover.canRemove allows it.
        return !pi.packageName.equals(selfPackage)
                && PackageHelper.getAppType(pi.applicationInfo) == 1
                && AppRemover.canRemove(pi.packageName);
    }

    @Override
    protected final void initViews() {
        listView = (ListViewWithLoadState) findView(android.R.id.list);
        // A view made anew while the fragment lives on gets the adapter that later loads refill.
        if (adapter != null) {
            this.listView.setAdapter(adapter);
        }
        // The inner ListView uses the padding dimension as its row gap instead of a drawn divider.
        ListView listView = this.listView.getListView();
        listView.setDivider(null);
        listView.setDividerHeight(getResources().getDimensionPixelSize(
                R.dimen.view_padding));
    }

    @Override
    public void onAppClicked(PackageInfo info) {
        DialogBuilder dialogBuilder = new DialogBuilder(getActivity());
        dialogBuilder.setTitle("确认删除");
        View view;
        // The dialog's header view is inflated once and reused by later clicks.
        if (infoHolder == null) {
            view = LayoutInflater.from(getActivity()).inflate(
                    R.layout.layout_inc_app_info, null);
            infoHolder = new AppInfoHolder(this, view);
        }
        view = infoHolder.rootView;
        // A view can have only one parent, so it is detached from the previous dialog's layout
        // before being handed to the new one.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        infoHolder.owner.host.imageWorker.loadImage(info, infoHolder.iconView);
        infoHolder.labelView.setText(info.applicationInfo
                .loadLabel(infoHolder.owner.host.packageManager));
        dialogBuilder.setView(infoHolder.rootView);
        // The confirm button carries the clicked package, and no delete starts until it is
        // pressed.
        dialogBuilder.setPositiveButton(R.string.ok, new DeleteClickListener(this, info));
        dialogBuilder.setNegativeButton(null);
        dialogBuilder.show();
    }

    public final void reloadApps() {
        // Any earlier load is passed to ThreadUtils.cancelAsyncTask first, and only the newest
        // task is kept in loadTask.
        ThreadUtils.cancelAsyncTask(loadTask);
        loadTask = new LoadAppsTask(this);
        loadTask.execute();
    }

    protected final void refreshList() {
        // The first result creates the adapter and registers this fragment for row clicks. Later
        // results only swap in the new list, which keeps the adapter that initViews rebinds.
        if (adapter == null) {
            adapter = new AppCleanAdapter(host, getActivity(), apps);
            adapter.setListener(this);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(apps);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // selfPackage must be set before reloadApps, because shouldList compares against it on the
        // loading thread.
        selfPackage = getActivity().getPackageName();
        apps = new ArrayList<>();
        reloadApps();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both tasks touch listView or the activity in their callbacks, so they are passed to
        // cancelAsyncTask when the view goes away.
        ThreadUtils.cancelAsyncTask(loadTask);
        ThreadUtils.cancelAsyncTask(deleteTask);
    }
}
