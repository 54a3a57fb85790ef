/*
 * Runnable whose only action is to call requestLayout on the held list, for posting to run later.
 */
package com.lansavik.shua.view;

final class LayoutRequestRunnable implements Runnable {

    final HorizontalListView listView;

    LayoutRequestRunnable(HorizontalListView listView) {
        this.listView = listView;
    }

    public final void run() {
        listView.requestLayout();
    }
}
