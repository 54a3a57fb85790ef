package com.lansavik.shua.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.anzhuod.flgorpg.R;

/**
 * A ListView with a loading footer. Its own scroll listener is a DynamicScrollListener, which
 * passes events on to the listener set through setOnScrollListener.
 */
public class DynamicLoadingListView extends ListView {

    OnScrollListener scrollListener;
    LoadMoreListener loadMoreListener;
    /**
     * 1 shown, 0 hidden, -1 not in the list (see FooterLoadHandler).
     */
    int footerState = -1;
    View footerView;

    public DynamicLoadingListView(Context context) {
        this(context, null);
    }

    public DynamicLoadingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footerView = LayoutInflater.from(context).inflate(R.layout.layout_loading, this, false);
        super.setOnScrollListener(new DynamicScrollListener(this));
    }

    static boolean isDebug() {
        return false;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }
}
