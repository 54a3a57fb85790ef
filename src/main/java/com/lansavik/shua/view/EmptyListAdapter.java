/*
 * Adapter that reports zero rows; its item, id and view lookups return null or zero for any
 * position, and the list view passed in is only stored.
 */
package com.lansavik.shua.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

final class EmptyListAdapter extends BaseAdapter {
    final HeaderListView listView;

    EmptyListAdapter(HeaderListView listView) {
        this.listView = listView;
    }

    public final int getCount() {
        return 0;
    }

    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return 0L;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
