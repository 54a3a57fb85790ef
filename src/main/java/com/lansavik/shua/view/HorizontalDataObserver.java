/*
 * Observer that reacts to adapter changes on a HorizontalListView: a change is marked while
 * holding the list's lock, an invalidation resets the list, and both cases then redraw and request
 * a new layout.
 */
package com.lansavik.shua.view;

import android.database.DataSetObserver;

final class HorizontalDataObserver extends DataSetObserver {
    final HorizontalListView listView;

    HorizontalDataObserver(HorizontalListView listView) {
        this.listView = listView;
    }

    public final void onChanged() {
        synchronized (listView) {
            listView.markDataChanged();
        }
        listView.invalidate();
        listView.requestLayout();
    }

    public final void onInvalidated() {
        listView.reset();
        listView.invalidate();
        listView.requestLayout();
    }
}
