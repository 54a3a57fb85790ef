package com.lansavik.shua.view.adapter;

import android.view.View;

/**
 * A click listener shared by all rows of an adapter. Each clicked view carries its row position
 * as its tag (an Integer).
 */
public abstract class PositionClickListener implements View.OnClickListener {

    public abstract void onPositionClicked(int position);

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof Integer) {
            onPositionClicked((Integer) tag);
        }
    }
}
