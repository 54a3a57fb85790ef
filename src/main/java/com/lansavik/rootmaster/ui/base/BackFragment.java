/*
 * Title fragment whose header shows a back icon and whose home click finishes the host activity.
 */
package com.lansavik.rootmaster.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * 带返回图标的Fragment基类，点击home图标时关闭宿主
 */
public abstract class BackFragment extends TitleFragment {

    /**
     * 关闭宿主
     */
    public void finishActivity() {
        Activity activity = getActivity();
        // A detached fragment has no activity, so nothing is finished then.
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public final void onHomeClicked() {
        finishActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // This runs after super, so initViews has already run and the header buttons built in
        // TitleFragment.onCreateView exist.
        super.onViewCreated(view, savedInstanceState);
        setHomeIcon();
        showHome();
    }
}
