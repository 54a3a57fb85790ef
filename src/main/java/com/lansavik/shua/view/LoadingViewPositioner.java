/*
 * Runnable that moves a child of ListViewWithLoadState to the bottom centre with a given bottom
 * margin, by building new parameters and then removing the view and adding it back so that the
 * layout applies them.
 */
package com.lansavik.shua.view;

import android.view.View;
import android.widget.RelativeLayout;

final class LoadingViewPositioner implements Runnable {
    final ListViewWithLoadState listView;
    private final int marginBottom;
    private final View view;

    LoadingViewPositioner(ListViewWithLoadState listView, int marginBottom, View view) {
        this.listView = listView;
        this.marginBottom = marginBottom;
        this.view = view;
    }

    public final void run() {
        // The new parameters are full width with wrapped height, so a wrap-content width set
        // earlier is replaced.
        RelativeLayout.LayoutParams params = ListViewWithLoadState.createFullWidthParams();
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.setMargins(0, 0, 0, marginBottom);
        listView.removeViewInLayout(view);
        listView.addView(view, params);
    }
}
