/*
 * Handles clicks on AppCleanAdapter row buttons by passing the clicked row's PackageInfo to the
 * adapter's current AppClickListener.
 */
package com.lansavik.rootmaster.ui.appmanage;

import android.content.pm.PackageInfo;

import com.lansavik.shua.view.adapter.PositionClickListener;

final class AppCleanClickListener extends PositionClickListener {
    final AppCleanAdapter owner;

    @Override
    public final void onPositionClicked(int position) {
        PackageInfo app = owner.items.get(position);
        // Nothing happens until setListener has been called, or when the row holds null.
        if (app != null && owner.listener != null) {
            owner.listener.onAppClicked(app);
        }
    }

    AppCleanClickListener(AppCleanAdapter adapter) {
        this.owner = adapter;
    }
}
