/*
 * Checks that the loading footer, when it is first shown while the list is scrolled down, is
 * scrolled into view. Sixty rows are laid out in a fixed 480×800 box from row 30, message 0 is
 * handled, and the list is laid out again.
 */
package com.lansavik.shua.view;

import static org.junit.Assert.assertEquals;

import android.os.Message;
import android.view.View.MeasureSpec;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DynamicLoadingListView: its loading footer, shown through FooterLoadHandler. */
@RunWith(RobolectricTestRunner.class)
public class DynamicLoadingListViewTest {

	@Test
	public void footerShownFirstWhileScrolledDownIsScrolledTo() {
		DynamicLoadingListView list = new DynamicLoadingListView(RuntimeEnvironment.getApplication());
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < 60; i++) {
			rows.add("row " + i);
		}
		list.setAdapter(new ArrayAdapter<String>(list.getContext(), android.R.layout.simple_list_item_1, rows));
		list.setSelection(30);
		layOut(list);

		// Calling handleMessage directly, instead of posting, means no looper run is needed before
		// the second layout.
		new FooterLoadHandler(list).handleMessage(Message.obtain(null, 0));
		layOut(list);
		assertEquals(1, list.footerState);
		// The footer sits one past row 59, so the list must end on it.
		assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
	}

	/**
	 * The list is not attached to a window, so visible positions exist only after this explicit
	 * measure and layout.
	 */
	private static void layOut(DynamicLoadingListView list) {
		list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
	}
}
