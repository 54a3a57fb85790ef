package com.lansavik.shua.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.anzhuod.flgorpg.R;

/**
 * A ListView with a loading row as its one header. The header is a wrapper that is always in the
 * list; only the row inside it is shown or hidden, so the header is 0 high while nothing loads.
 */
public class HeaderListView extends ListView {

    private LinearLayout headerView;
    private View loadingRow;

    public HeaderListView(Context context) {
        this(context, null);
    }

    public HeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerView = new LinearLayout(context);
        headerView.setOrientation(LinearLayout.VERTICAL);
        headerView.setGravity(Gravity.CENTER_HORIZONTAL);
        loadingRow = LayoutInflater.from(context).inflate(R.layout.layout_loading, headerView, false);
        loadingRow.setVisibility(View.GONE);
        headerView.addView(loadingRow);
        addHeaderView(headerView, null, false);
        // Until the real adapter is set, the header sits on an adapter with no rows.
        setAdapter(new EmptyListAdapter(this));
    }

    public final View getHeaderView() {
        return headerView;
    }

    public final void showLoading() {
        loadingRow.setVisibility(View.VISIBLE);
    }

    public final void hideLoading() {
        loadingRow.setVisibility(View.GONE);
    }
}
