/*
 * Keeps the empty view of a ListViewWithLoadState in step with its adapter: each data change shows
 * the empty view when the adapter is missing or empty and hides it otherwise, while an
 * invalidation changes nothing.
 */
package com.lansavik.shua.view;

import android.database.DataSetObserver;

final class LoadStateObserver extends DataSetObserver {

    final ListViewWithLoadState listView;

    LoadStateObserver(ListViewWithLoadState listView) {
        this.listView = listView;
    }

    public final void onChanged() {
        super.onChanged();
        if (listView.adapter == null || listView.adapter.isEmpty()) {
            listView.showEmptyView();
        } else {
            listView.hideEmptyView();
        }
    }

    public final void onInvalidated() {
        super.onInvalidated();
    }
}
