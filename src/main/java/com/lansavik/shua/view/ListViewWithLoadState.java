/*
 * Wraps a HeaderListView in a RelativeLayout together with a loading view and an empty-state view,
 * and switches between them depending on whether the list's adapter has data. setAdapter registers
 * a LoadStateObserver, so each data change shows or hides the empty view. showLoadingState and
 * hideLoadingState toggle the loading view or leave the indicator to the list. When the list has a
 * header, onLayout moves the loading and empty views so that they centre in the space below it.
 */
package com.lansavik.shua.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anzhuod.flgorpg.R;
import com.zalneren.util.NetworkUtils;
import com.lansavik.rootmaster.AttrIds;

public class ListViewWithLoadState extends RelativeLayout {

    /**
     * Registered only on the current adapter; setAdapter moves it from the old adapter to the new
     * one.
     */
    private LoadStateObserver dataObserver;
    private HeaderListView listView;
    /**
     * Package-private so that LoadStateObserver can read it; it holds the adapter last passed to
     * setAdapter.
     */
    ListAdapter adapter;
    private ViewGroup loadingView;
    private View emptyView;
    private TextView loadingText;
    private TextView emptyTextView;
    private ImageView emptyIcon;
    private Button reloadButton;
    /**
     * Read by ReloadClickListener when the reload button is clicked; nothing in this class sets
     * it.
     */
    ReloadListener reloadListener;

    private boolean loadingEnabled = true;
    private boolean useEmptyView = false;
    /**
     * At -1 the loading and empty views are centred in the parent; any other value puts them at
     * the bottom, centred horizontally.
     */
    private int alignMode = -1;
    private String emptyText = null;
    private boolean isNoMoreData = false;
    /**
     * When true and no network is found, the empty view shows the no-network text instead of
     * emptyText.
     */
    private boolean showNetworkError = true;

    public ListViewWithLoadState(Context context) {
        this(context, null);
    }

    public ListViewWithLoadState(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListViewWithLoadState(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray a = getResources().obtainAttributes(attrs, AttrIds.androidAttrs);
            a.getDimensionPixelSize(3, -1);
            emptyText = a.getString(4);
            a.recycle();
        }
        // An attribute that is missing or empty falls back to a built-in placeholder text.
        if (TextUtils.isEmpty(emptyText)) {
            emptyText = "暂无内容";
        }
        dataObserver = new LoadStateObserver(this);
        listView = new HeaderListView(getContext());
        listView.setId(1234);
        listView.setVerticalScrollBarEnabled(true);
        listView.setSelector(R.drawable.bg_transparent);
        listView.setBackgroundColor(Color.TRANSPARENT);
        listView.setCacheColorHint(Color.TRANSPARENT);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        loadingView = (ViewGroup) inflater.inflate(R.layout.layout_loading, null);
        loadingView.setId(1237);
        loadingView.setVisibility(View.INVISIBLE);
        loadingText = (TextView) loadingView.findViewById(R.id.text_loading);
        RelativeLayout.LayoutParams listParams = createFullWidthParams();
        listParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        listParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        RelativeLayout.LayoutParams loadingParams = createFullWidthParams();
        // The loading view is only as big as its content, so it can be centred.
        loadingParams.width = LayoutParams.WRAP_CONTENT;
        loadingParams.height = LayoutParams.WRAP_CONTENT;
        // The constructor never changes alignMode, so its field default of -1 chooses the centred
        // rule here.
        if (alignMode == -1) {
            loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            loadingParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            loadingParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        }
        emptyView = inflater.inflate(R.layout.inc_list_empty, null);
        emptyView.setId(1236);
        emptyTextView = (TextView) emptyView.findViewById(R.id.empty_text);
        emptyIcon = (ImageView)emptyView.findViewById(R.id.emtpy_icon);
        emptyTextView.setText(emptyText);
        emptyView.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams emptyParams = createFullWidthParams();
        emptyParams.width = LayoutParams.WRAP_CONTENT;
        emptyParams.height = LayoutParams.WRAP_CONTENT;
        if (alignMode == -1) {
            emptyParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            emptyParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            emptyParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        }
        reloadButton = (Button) emptyView.findViewById(R.id.empty_reload);
        reloadButton.setVisibility(View.INVISIBLE);
        reloadButton.setOnClickListener(new ReloadClickListener(this));
        addView(listView, listParams);
        addView(loadingView, loadingParams);
        addView(emptyView, emptyParams);
    }

    /**
     * Sets a bottom margin of half the space left in targetTop, which centres a bottom-aligned
     * view in the lowest targetTop pixels. Example: a targetTop of 800 and a view 100 tall give a
     * margin of 350, so in a 1000-pixel layout the view spans 550 to 650, centred below a
     * 200-pixel header. A negative result becomes 5.
     */
    private void positionView(View view, int targetTop) {
        if (view.getParent() != null) {
            RelativeLayout.LayoutParams params = (LayoutParams) view.getLayoutParams();
            if (params == null) {
                params = createFullWidthParams();
            }
            int bottomMargin = (((targetTop - view.getMeasuredHeight()) >> 1));
            if (bottomMargin < 0) {
                bottomMargin = 5;
            }
            // Posts only when the margin differs. The re-add triggers another layout, and without
            // this check every layout would post again.
            if (params.bottomMargin != bottomMargin) {
                postDelayed(new LoadingViewPositioner(this, bottomMargin, view), 50);
            }
        }
    }

    /**
     * Width is MATCH_PARENT and height is WRAP_CONTENT. Callers override the size or add rules as
     * needed.
     */
    static RelativeLayout.LayoutParams createFullWidthParams() {
        return new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * A missing adapter, a header wrapper with no inner adapter and an empty inner adapter all
     * count as empty; because the wrapper is unwrapped, header and footer rows never count as
     * content.
     */
    private boolean isAdapterEmpty() {
        boolean empty;
        if (listView.getAdapter() == null) {
            empty = true;
        } else {
            ListAdapter rawAdapter = listView.getAdapter();
            if (rawAdapter instanceof HeaderViewListAdapter) {
                rawAdapter = ((HeaderViewListAdapter) rawAdapter).getWrappedAdapter();
            }
            if (rawAdapter == null) {
                empty = true;
            } else {
                empty = rawAdapter.isEmpty();
            }
        }
        return empty;
    }

    public final HeaderListView getListView() {
        return listView;
    }

    /**
     * 设置Data Adapter
     */
    public final void setAdapter(ListAdapter adapter) {
        // The empty view is hidden first and returns below only when useEmptyView is off and the
        // new adapter has no rows.
        hideEmptyView();
        listView.setAdapter(adapter);
        // Detaches the observer from the previous adapter so that adapter no longer drives this
        // view's empty state. The same adapter set again is detached too, so it is observed once.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(dataObserver);
        }
        // With useEmptyView on, the list itself toggles emptyView; the flag is false by default,
        // and nothing here sets it.
        if (useEmptyView) {
            listView.setEmptyView(emptyView);
        } else if (adapter == null || adapter.isEmpty()) {
            showEmptyView();
        }
    }

    /**
     * 显示空状态View
     * 
     */
    public final void showEmptyView() {
        // Does nothing when the adapter has rows, so calling it after data arrives cannot cover
        // the list.
        if (emptyView != null && isAdapterEmpty()) {
            // A network type of 0 is treated as having no connection.
            boolean availableNetwork = NetworkUtils.getNetworkType(getContext()) != 0;
            if (!availableNetwork && showNetworkError) {
                emptyIcon.setImageResource(R.drawable.icon_exception);
                emptyTextView.setText(R.string.empty_text_no_network);
            } else {
                emptyIcon.setImageResource(R.drawable.icon_exception);
                emptyTextView.setText(emptyText);
            }
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏空状态View
     * 
     */
    public final void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * With no rows, the standalone loading view appears if loadingEnabled is set, and the empty
     * view hides; with rows, the loading indicator is left to the list.
     */
    public final void showLoadingState() {
        if (isAdapterEmpty()) {
            if (loadingEnabled && isAdapterEmpty() && loadingView.getVisibility() != View.VISIBLE) {
                loadingView.setVisibility(View.VISIBLE);
            }
            hideEmptyView();
        } else {
            listView.showLoading();
        }
    }

    public final void hideLoadingState() {
        if (loadingView.getVisibility() == View.VISIBLE) {
            // Hidden with GONE; showLoadingState checks only for VISIBLE, so the view can still be
            // shown again.
            loadingView.setVisibility(View.GONE);
        }
        // Always called, so the list's own indicator is cleared whichever indicator was shown.
        listView.hideLoading();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int headerHeight;
        // Repositions only when the list has a header; without one, the views keep the rules set
        // in the constructor.
        if (listView != null && listView.getHeaderViewsCount() > 0) {
            headerHeight = listView.getHeaderView().getHeight();
            int targetTop = getHeight() - headerHeight;
            positionView(loadingView, targetTop);
            positionView(emptyView, targetTop);
        }
    }
}
