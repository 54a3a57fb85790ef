package com.lansavik.shua.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * Lays out the adapter's views from left to right and scrolls them with a Scroller. Only the views
 * that overlap the list are kept as children; a view is built anew each time it scrolls in.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    ListAdapter adapter;
    /**
     * Adapter position just left of the first child, so child i is position leftViewIndex + 1 + i.
     */
    int leftViewIndex;
    /**
     * Adapter position just right of the last child.
     */
    private int rightViewIndex;
    /**
     * Scroll position the next layout moves to; scrolling and flinging set it, layout clamps it to
     * 0..maxX.
     */
    int pendingScrollX;
    private int currentX;
    private int maxX;
    /**
     * Left edge of the first child, relative to the list.
     */
    private int displayOffset;
    private boolean dataChanged = false;
    private Scroller scroller;
    private GestureDetector gestureDetector;
    private DataSetObserver dataObserver = new HorizontalDataObserver(this);
    AdapterView.OnItemClickListener onItemClickListener;
    AdapterView.OnItemLongClickListener onItemLongClickListener;
    AdapterView.OnItemSelectedListener onItemSelectedListener;

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new HorizontalGestureListener(this));
        reset();
    }

    /**
     * Back to the start: no children, scrolled to 0, the end of the content not yet known.
     */
    final synchronized void reset() {
        leftViewIndex = -1;
        rightViewIndex = 0;
        displayOffset = 0;
        currentX = 0;
        pendingScrollX = 0;
        maxX = Integer.MAX_VALUE;
        scroller.forceFinished(true);
        removeAllViewsInLayout();
    }

    /**
     * The next layout rebuilds the children from the adapter and keeps the scroll position.
     */
    final void markDataChanged() {
        dataChanged = true;
    }

    /**
     * A touch stops a running fling.
     */
    final boolean handleDown() {
        scroller.forceFinished(true);
        return true;
    }

    final boolean handleFling(float velocityX) {
        synchronized (this) {
            scroller.fling(pendingScrollX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
        }
        requestLayout();
        return true;
    }

    /**
     * Keeps the parent from taking over the gesture once this list scrolls.
     */
    final void prepareScroll() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        reset();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * This list keeps no selection; a tap reports the tapped item instead.
     */
    @Override
    public void setSelection(int position) {
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    @Override
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        return gestureDetector.onTouchEvent(ev) || handled;
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        if (dataChanged) {
            int oldX = currentX;
            reset();
            pendingScrollX = oldX;
            dataChanged = false;
        }
        if (scroller.computeScrollOffset()) {
            pendingScrollX = scroller.getCurrX();
        }
        if (pendingScrollX <= 0) {
            pendingScrollX = 0;
            scroller.forceFinished(true);
        }
        if (pendingScrollX >= maxX) {
            pendingScrollX = maxX;
            scroller.forceFinished(true);
        }

        int dx = currentX - pendingScrollX;
        removeHiddenViews(dx);
        fillList(dx);
        positionViews(dx);
        currentX = pendingScrollX;

        // Another layout follows while a fling runs, or when the data shrank below the kept
        // position and the next layout has to clamp it to the new maxX.
        if (!scroller.isFinished() || pendingScrollX > maxX) {
            post(new LayoutRequestRunnable(this));
        }
    }

    private void addAndMeasure(View child, int index) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, index, params, true);
        // Width as the view asks, with no limit; height from the list's height.
        child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                0, params.width), getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getHeight(),
                MeasureSpec.EXACTLY), 0, params.height));
    }

    /**
     * Adds views on the right, then on the left, until the list is covered or the adapter ends.
     * When the last item is added, maxX becomes the scroll position that brings its right edge to
     * the list's right edge.
     */
    private void fillList(int dx) {
        int edge = 0;
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        while (edge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
            child = adapter.getView(rightViewIndex, null, this);
            addAndMeasure(child, -1);
            edge += child.getMeasuredWidth();
            if (rightViewIndex == adapter.getCount() - 1) {
                maxX = Math.max(currentX + edge - getWidth(), 0);
            }
            rightViewIndex++;
        }

        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        while (edge + dx > 0 && leftViewIndex >= 0) {
            child = adapter.getView(leftViewIndex, null, this);
            addAndMeasure(child, 0);
            edge -= child.getMeasuredWidth();
            leftViewIndex--;
            displayOffset -= child.getMeasuredWidth();
        }
    }

    private void removeHiddenViews(int dx) {
        View child = getChildAt(0);
        while (child != null && child.getRight() + dx <= 0) {
            displayOffset += child.getMeasuredWidth();
            removeViewInLayout(child);
            leftViewIndex++;
            child = getChildAt(0);
        }

        child = getChildAt(getChildCount() - 1);
        while (child != null && child.getLeft() + dx >= getWidth()) {
            removeViewInLayout(child);
            rightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionViews(int dx) {
        if (getChildCount() > 0) {
            displayOffset += dx;
            int left = displayOffset;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int width = child.getMeasuredWidth();
                child.layout(left, 0, left + width, child.getMeasuredHeight());
                left += width;
            }
        }
    }
}
