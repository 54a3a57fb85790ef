package com.lansavik.shua.view;

import android.view.View;

/**
 * Handles the empty view's reload button; it does nothing when reloadListener is null.
 */
final class ReloadClickListener implements View.OnClickListener {

    final ListViewWithLoadState listView;

    ReloadClickListener(ListViewWithLoadState listView) {
        this.listView = listView;
    }

    public final void onClick(View v) {
        if (listView.reloadListener != null) {
            ReloadListener listener = listView.reloadListener;
        }
    }
}
