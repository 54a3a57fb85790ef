/*
 * Hosts two tabs of app lists, an AppListFragment and a UserAppListFragment, switched by a
 * RadioGroup, and reloads both when PackageChangeReceiver reports a package change. onCreate
 * builds the receiver and makes this fragment its listener. onActivityCreated creates the image
 * worker and package manager that AppCleanAdapter reads through its owner, adds the tabs and
 * registers the receiver. onDestroyView unregisters it.
 */
package com.lansavik.rootmaster.ui.appmanage;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.anzhuod.flgorpg.R;
import com.lansavik.rootmaster.tabs.RadioTabSwitcher;
import com.lansavik.rootmaster.ui.base.BackFragment;
import com.lansavik.shua.network.PackageChangeListener;
import com.lansavik.shua.network.PackageChangeReceiver;

import z.hol.utils.bitmapfun.ex.AppImageWorker;

/**
 * 应用清理
 */
public class AppCleanFragment extends BackFragment implements PackageChangeListener {

    private RadioGroup tabGroup;
    /**
     * Index 0 is the "system" tab and index 1 the "user" tab, matching the tags passed to addTab.
     */
    private AppListFragment[] pages = new AppListFragment[2];
    private RadioTabSwitcher tabManager;
    private PackageChangeReceiver packageReceiver;
    AppImageWorker imageWorker;
    PackageManager packageManager;

    @Override
    protected final int getLayoutId() {
        return R.layout.layout_system_app_manager;
    }

    @Override
    protected final void initViews() {
        tabGroup = (RadioGroup) findView(R.id.tab_category_group);
        setTitle("应用清理");
    }

    @Override
    public final void onPackageChanged() {
        for (int i = 0; i < pages.length; i++) {
            AppListFragment f = pages[i];
            // Skips pages that are not yet built or not attached, so a change that arrives before
            // onActivityCreated, or while a page is detached, leaves that page alone.
            if (f != null && f.isAdded()) {
                f.reloadApps();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        imageWorker = new AppImageWorker(getActivity());
        packageManager = getActivity().getPackageManager();
        // Uses the child fragment manager so the tab pages belong to this fragment; tabGroup must
        // already have been found by initViews.
        tabManager = new RadioTabSwitcher(getActivity(), getChildFragmentManager(), tabGroup);

        pages[0] = new AppListFragment(this);
        pages[1] = new UserAppListFragment(this);

        tabManager.addTab("system", pages[0]);
        tabManager.addTab("user", pages[1]);

        // Checks tab_category1 so that one tab starts selected.
        tabGroup.check(R.id.tab_category1);
        // Registered here and unregistered in onDestroyView, so each view lifetime registers the
        // receiver once.
        packageReceiver.register();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        packageReceiver = new PackageChangeReceiver(getActivity());
        packageReceiver.setListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        packageReceiver.unregister();
    }
}
