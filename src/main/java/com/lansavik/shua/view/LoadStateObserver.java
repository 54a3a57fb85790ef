package com.lansavik.shua.view;

import android.database.DataSetObserver;

final class LoadStateObserver extends DataSetObserver {

    final ListViewWithLoadState loadState;

    LoadStateObserver(ListViewWithLoadState loadState) {
        this.loadState = loadState;
    }

    public final void onChanged() {
        super.onChanged();
        // Every data change re-evaluates the empty view: it is shown when there is no adapter or
        // the adapter is empty, and hidden otherwise.
        if (loadState.adapter == null || loadState.adapter.isEmpty()) {
            loadState.showEmptyView();
        } else {
            loadState.hideEmptyView();
        }
    }

    public final void onInvalidated() {
        super.onInvalidated();
    }
}
