/*
 * Handler that changes a DynamicLoadingListView's footer by message code: 0 adds the footer if
 * none is present and shows it, 1 hides it with GONE, and 2 removes it. The three codes record a
 * footerState of 1, 0 and -1 in that order, and any other code leaves the footer and its state
 * untouched.
 */
package com.lansavik.shua.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class FooterLoadHandler extends Handler {
    final DynamicLoadingListView listView;

    FooterLoadHandler(DynamicLoadingListView listView) {
        this.listView = listView;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // The footer is added only once and is not selectable. Selecting the last row, the
                // new footer, scrolls to it.
                if (listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(listView.footerView, null, false);
                    listView.setSelection(listView.getCount() - 1);
                }
                listView.footerView.setVisibility(View.VISIBLE);
                listView.footerState = 1;
                break;
            case 1:
                listView.footerView.setVisibility(View.GONE);
                listView.footerState = 0;
                break;
            // Removal drops the footer count, so if this was the only footer, a later code 0 adds
            // it again.
            case 2:
                listView.removeFooterView(listView.footerView);
                listView.footerState = -1;
                break;
        }

        if (listView.loadMoreListener != null) {
            LoadMoreListener listener = listView.loadMoreListener;
            int state = listView.footerState;
        }
    }
}
