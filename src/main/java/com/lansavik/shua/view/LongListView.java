/*
 * ListView whose height is measured from its rows instead of the height its parent offers.
 */
package com.lansavik.shua.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class LongListView extends ListView {
    public LongListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LongListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with Integer.MAX_VALUE >> 2, which is 536870911, makes ListView add up the
        // heights of its rows; the shift keeps the size clear of the two top bits that hold the
        // mode.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
