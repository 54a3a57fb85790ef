/*
 * Scroll listener for a DynamicLoadingListView that passes each scroll callback on to that view's
 * own scrollListener, reporting the owning list rather than the event's source as the view. When
 * scrolling goes idle or flings, it also checks whether the last visible row lies within three
 * rows of the end.
 */
package com.lansavik.shua.view;

import android.widget.AbsListView;

final class DynamicScrollListener implements AbsListView.OnScrollListener {

    final DynamicLoadingListView listView;

    DynamicScrollListener(DynamicLoadingListView listView) {
        this.listView = listView;
    }

    /**
     * Forwards only when a scrollListener is set; with none, the event is dropped.
     */
    public final void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        if (listView.scrollListener != null) {
            listView.scrollListener.onScroll(listView, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                DynamicLoadingListView.isDebug();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                DynamicLoadingListView.isDebug();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                DynamicLoadingListView.isDebug();
                break;
        }

        // Only idle and fling run the near-end check; touch scrolling does not.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            String.format("lastv:%d count:%d",
                    Integer.valueOf(view.getLastVisiblePosition()),
                    Integer.valueOf(view.getCount()));
            DynamicLoadingListView.isDebug();
            // Near-end test: with 20 rows the bound is 17, so last visible positions 17, 18 and 19
            // pass, while 16 does not.
            if (view.getLastVisiblePosition() >= view.getCount() - 3) {
                if (listView.loadMoreListener != null) {
                    LoadMoreListener listener = listView.loadMoreListener;
                    int state = listView.footerState;
                }
            }
        }

        // The outer listener hears of the state change only after the near-end check has run.
        if (listView.scrollListener != null) {
            listView.scrollListener.onScrollStateChanged(listView, scrollState);
        }
    }
}
