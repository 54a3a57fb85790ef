/*
 * Variant of the app list that shows every non-system package except this app. On tap it hands the
 * package name to PackageHelper.openAppManager instead of opening the delete dialog.
 */
package com.lansavik.rootmaster.ui.appmanage;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.lansavik.shua.util.PackageHelper;

public final class UserAppListFragment extends AppListFragment {

    /**
     * 用户应用列表
     * 
     * @param host
     *            父Fragment
     */
    UserAppListFragment(AppCleanFragment host) {
        super(host);
    }

    /**
     * This is a separate copy, since the parent's selfPackage is private. It is set in onCreate,
     * which runs before the first load.
     */
    private String selfPackage;

    @Override
    protected final boolean shouldList(PackageInfo pi) {
        // Example: a package whose flags include FLAG_SYSTEM (bit value 1) gives a non-zero AND
        // and is left out.
        return (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                && !pi.packageName.equals(selfPackage);
    }

    @Override
    public final void onAppClicked(PackageInfo app) {
        PackageHelper.openAppManager(getActivity(), app.packageName);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selfPackage = getActivity().getPackageName();
    }
}
