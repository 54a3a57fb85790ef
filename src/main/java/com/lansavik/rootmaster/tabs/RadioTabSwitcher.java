/*
 * Switches fragments inside the app_container view whenever a RadioGroup's checked button changes.
 * The constructor registers this object as the group's listener and maps each RadioButton's id to
 * its position. onCheckedChanged turns that position into a tab index, hides the previous
 * fragment, and adds or shows the new one. Unlike FragmentSwitcher's detach, hiding keeps views
 * alive. Tabs must be added in the same order as their buttons, and nothing is shown until a check
 * change happens after construction.
 */
package com.lansavik.rootmaster.tabs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.anzhuod.flgorpg.R;

import java.util.ArrayList;

/**
 * 使用Radiobutton实现的Tab切换操作
 * 
 */
public final class RadioTabSwitcher implements RadioGroup.OnCheckedChangeListener {
	private ArrayList<Fragment.SavedState> savedStates = new ArrayList<Fragment.SavedState>();
	
	private RadioTabEntry current;
	
	private SparseArray<RadioTabEntry> tabs = new SparseArray<RadioTabEntry>();
	private SparseIntArray buttonIndexes = new SparseIntArray();

	private RadioGroup radioGroup;
	private FragmentActivity activity;
	private int containerId;
	private FragmentManager fragmentManager;
	
	public RadioTabSwitcher(FragmentActivity activityContext, FragmentManager manager, RadioGroup radioGroup) {
		this.activity = activityContext;
		this.radioGroup = radioGroup;
		this.containerId = R.id.app_container;
		this.fragmentManager = manager;
		this.radioGroup.setOnCheckedChangeListener(this);
		
		// A null manager falls back to the activity's support FragmentManager.
		if ( fragmentManager == null ) {
			fragmentManager = activity.getSupportFragmentManager();
		}
		
		// The mapping is built once, so buttons added to the group later are not mapped.
		this.mapButtonIds();
	}
	
	/**
	 * Only direct RadioButton children count: children [button A, divider, button B] map A to 0
	 * and B to 1.
	 */
	private void mapButtonIds() {
        buttonIndexes.clear();
        int index = 0;
        int childCount = this.radioGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = this.radioGroup.getChildAt(i);
            if (view instanceof RadioButton) {
                buttonIndexes.put(view.getId(), index++);
            }
        }
    }
	
	public final void addTab(String tag, Fragment fg) {
		int index = tabs.size();
        RadioTabEntry tabEntry = new RadioTabEntry(tag, fg);
        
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

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// SparseIntArray.get returns 0 for an unmapped id. That includes the -1 RadioGroup passes
		// when the check is cleared, so such events select tab 0.
		final int tabIndex = buttonIndexes.get(checkedId);
		final int size = savedStates.size();
		for (int i=size; i<=tabIndex; i++) {
			savedStates.add(null);
		}

		// An index with no entry hides the current fragment and leaves nothing shown.
		final RadioTabEntry entry = tabs.get(tabIndex);
		if (current != entry) {
			FragmentTransaction ft = fragmentManager.beginTransaction();

			Fragment lastFragment = current != null ? current.fragment : null;
			if (lastFragment != null) ft.hide(lastFragment);
			
			if (entry != null) {
				// The first time a tab is chosen its fragment is added under its tag; after that
				// it is only shown again.
				if (entry.added != true) {

					if (entry.fragment == null) {
						entry.fragment = Fragment.instantiate(
								activity, entry.fragmentClass.getName(), entry.arguments);
					} else {
						entry.fragment.setArguments(entry.arguments);
					}
					
					ft.add(containerId, entry.fragment, entry.tag);
					entry.added = true;
						
				} else if (entry.fragment.getView() == null) {
					// 视图已销毁，重新挂载以重建
					ft.detach(entry.fragment);
					ft.attach(entry.fragment);
					// attach keeps the flag that hide set, so the tab is shown as well
					ft.show(entry.fragment);
				} else {
					// The view still exists, so unhiding it is enough.
					ft.show(entry.fragment);
				}
			}

			current = entry;
			// Commits even after state has been saved and runs the transaction at once.
			ft.commitAllowingStateLoss();
			fragmentManager.executePendingTransactions();
		}
	}
}
