/*
 * Turns gestures from a GestureDetector into actions on a HorizontalListView. Taps and long
 * presses are matched to a child by screen position and reported with adapter position
 * leftViewIndex + 1 + child index. Scrolls add their distance to pendingScrollX under the list's
 * lock and request a layout, while down and fling events are handed to the list.
 */
package com.lansavik.shua.view;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class HorizontalGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HorizontalListView listView;

    HorizontalGestureListener(HorizontalListView listView) {
        this.listView = listView;
    }

    /**
     * 判断触摸点是否在View范围内
     */
    private static boolean isTouchInside(MotionEvent event, View view) {
        // Compares raw screen coordinates with the child's location on screen, so the test holds
        // wherever the list sits among its parents.
        Rect outRect = new Rect();
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int right = left + view.getWidth();
        int top = location[1];
        int bottom = top + view.getHeight();
        outRect.set(left, top, right, bottom);
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        return outRect.contains(x, y);
    }

    public final boolean onDown(MotionEvent event) {
        return listView.handleDown();
    }

    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return listView.handleFling(velocityX);
    }

    public final void onLongPress(MotionEvent event) {
        int childCount = listView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = listView.getChildAt(i);
            if (isTouchInside(event, view)) {
                if (listView.onItemLongClickListener != null) {
                    // Example: with leftViewIndex 4, the third child (i = 2) is position 7, and
                    // its id is read from the adapter at 7.
                    listView.onItemLongClickListener.onItemLongClick(listView, view, listView.leftViewIndex + 1 + i, listView.adapter.getItemId(i + (listView.leftViewIndex + 1)));
                }
                // Only the first child that contains the point is reported.
                break;
            }
        }
    }

    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        listView.prepareScroll();
        synchronized (listView) {
            // distanceX is cut to whole pixels and added, so scroll events that arrive before the
            // next layout add up; onChanged locks on the same list.
            listView.pendingScrollX += (int) distanceX;
        }
        listView.requestLayout();
        return true;
    }

    public final boolean onSingleTapConfirmed(MotionEvent event) {

        for (int i = 0; i < listView.getChildCount(); i++) {
            View view = listView.getChildAt(i);
            if (isTouchInside(event, view)) {
                // The click listener runs before the selected listener, and both get the same
                // position and id.
                if (listView.onItemClickListener != null) {
                    listView.onItemClickListener.onItemClick(listView, view, listView.leftViewIndex + 1 + i, listView.adapter.getItemId(listView.leftViewIndex + 1 + i));
                }
                if (listView.onItemSelectedListener != null) {
                    listView.onItemSelectedListener.onItemSelected(listView, view, listView.leftViewIndex + 1 + i,
                            listView.adapter.getItemId(listView.leftViewIndex + 1 + i));
                }
                break;
            }
        }

        // Every confirmed tap is consumed, even one that hit no child.
        return true;
    }
}
