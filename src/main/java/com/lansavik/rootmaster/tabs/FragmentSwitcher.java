/*
 * Shows one fragment at a time in a container, choosing it by the order in which tabs were added.
 * addTab only records entries. selectTab detaches the previous fragment, then adds the new one on
 * its first selection or re-attaches it later, and commits at once. Detached fragments lose their
 * views but keep their instances.
 */
package com.lansavik.rootmaster.tabs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;

import java.util.ArrayList;

/**
 * 自定义的Fragment Tab切换器
 */
public final class FragmentSwitcher {
	/**
	 * Padded with null slots by selectTab up to the selected index.
	 */
	private ArrayList<Fragment.SavedState> savedStates = new ArrayList<Fragment.SavedState>();
	
	private FragmentTabEntry currentTab;
	
	/**
	 * Keys run 0, 1, 2 and so on in addTab order, which is also the index selectTab expects.
	 */
	private SparseArray<FragmentTabEntry> tabs = new SparseArray<FragmentTabEntry>();
	private FragmentActivity activity;
	private int containerId;
	private FragmentManager fragmentManager;

	public FragmentSwitcher(FragmentActivity activity, FragmentManager manager, int containerId) {
		this.activity = activity;
		this.containerId = containerId;
		this.fragmentManager = manager;
	}
	
	public final void addTab(String tag, Fragment fg) {
		int index = tabs.size();
        FragmentTabEntry tabEntry = new FragmentTabEntry(tag, fg);
        
        // A fragment already in the manager under this tag, such as one restored after recreation,
        // is detached so it does not show beside the selected tab. The entry still keeps fg, not
        // the fragment that was found.
        if (tag != null) {
    		Fragment curFragment = fragmentManager.findFragmentByTag(tag);
    		if (curFragment != null && !curFragment.isDetached()) {
    			FragmentTransaction ft = fragmentManager.beginTransaction();
    			ft.detach(curFragment);
    			ft.commit();
    		}
    	}
        
        tabs.put(index, tabEntry);
	}
	
	public final boolean selectFirstTab() {
		if(tabs.size() > 0) {
			return selectTab(0);
		}
		return false;
	}
	
	/**
	 * Returns true only when a different, existing tab was shown. An index with no entry, e.g. 5
	 * with three tabs, still detaches the current fragment, leaves currentTab null and returns
	 * false. Reselecting the current tab does nothing.
	 */
	public final boolean selectTab(int tabIndex) {
		boolean changed = false;
		final int size = savedStates.size();
		// With 2 slots and tabIndex 4, three nulls are added so indexes 0 through 4 exist.
		for (int i=size; i<=tabIndex; i++) {
			savedStates.add(null);
		}

		final FragmentTabEntry entry = tabs.get(tabIndex);
		if (currentTab != entry) {
			FragmentTransaction ft = fragmentManager.beginTransaction();

			Fragment lastFragment = currentTab != null ? currentTab.fragment : null;
			
			if (lastFragment != null) ft.detach(lastFragment);
			
			if (entry != null) {
				// On first selection the fragment is added under its tag. Later selections attach
				// it again in both branches, which rebuilds its view.
				if (entry.added != true) {

					if (entry.fragment == null) {
						entry.fragment = Fragment.instantiate(
								activity, entry.fragmentClass.getName(), entry.arguments);
					} else {
						entry.fragment.setArguments(entry.arguments);
					}
					
					ft.add(containerId, entry.fragment, entry.tag);
					entry.added = true;
						
				} else if (entry.fragment.getView() != null) {
					ft.attach(entry.fragment);
				} else {
					ft.attach(entry.fragment);
				}
				changed = true;
			}

			currentTab = entry;
			// Allows the commit even after state has been saved. executePendingTransactions then
			// applies it before returning, so the fragment is in place for the caller.
			ft.commitAllowingStateLoss();
			fragmentManager.executePendingTransactions();
		}
		return changed;
	}
}
