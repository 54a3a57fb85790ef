/*
 * Screen shown when the device has no root: a still progress badge and a button that opens the
 * fast-root flow in a new CommonActivity. Once its activity is created it reports that it was
 * shown through the host MainActivity's pageReporter.
 */
package com.lansavik.rootmaster.ui;

import android.os.Bundle;
import android.view.View;

import com.anzhuod.flgorpg.R;
import com.lansavik.rootmaster.ui.base.BaseFragment;
import com.lansavik.rootmaster.ui.base.CommonActivity;
import com.lansavik.rootmaster.view.ProgressView;

public final class NoRootFragment extends BaseFragment implements View.OnClickListener {
	final MainActivity activity;
	
	@Override
	protected final int getLayoutId() {
		return R.layout.layout_inc_noroot;
	}
	
	
	
	NoRootFragment(MainActivity activity) {
		this.activity = activity;
	}
	
	


	private ProgressView progress;
	

	@Override
	protected final void initViews() {
		findView(R.id.btn_fast_root).setOnClickListener(this);
		
		progress = (ProgressView) findView(R.id.progress);
		progress.disableSpin();
		progress.showIcon();
		progress.hideText();
	}
	
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity.pageReporter.onNoRootPageShown();
	}

	@Override
	public final void onClick(View v) {
		final int id = v.getId();
		switch (id) {
		case R.id.btn_fast_root:
			// Starts through the host's activity field rather than getActivity, so the
			// MainActivity passed to the constructor must have that field set.
			CommonActivity.start(activity.activity, FastRootFragment.class.getName());
			break;
		}
	}
}
