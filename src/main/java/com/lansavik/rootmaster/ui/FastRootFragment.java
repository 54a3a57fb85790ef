/*
 * Spins a progress view while a RootRequestTask asks the root shell for root, then shows an ok or
 * warning icon. initViews starts the spinner and onActivityCreated starts the task, whose answer
 * reaches onRootResult on the main thread. With root it sets the application's refresh flag, which
 * MainActivity clears in onResume while swapping its page; without root it opens the root solution
 * page and closes this one.
 */
package com.lansavik.rootmaster.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.anzhuod.flgorpg.R;
import com.lansavik.rootmaster.service.MyApplication;
import com.lansavik.rootmaster.ui.base.BackFragment;
import com.lansavik.rootmaster.ui.base.CommonActivity;
import com.lansavik.rootmaster.view.ProgressView;

/**
 * Fast root, opened from the no-root page. Spins while the root shell asks for root; with root
 * the main page is told to refresh, without it the root solution page opens.
 */
public class FastRootFragment extends BackFragment {
	ProgressView progress;
	TextView tipView;

	@Override
	protected final int getLayoutId() {
		return R.layout.layout_fast_root;
	}

	@Override
	protected final void initViews() {
		progress = (ProgressView) findView(R.id.progress);
		tipView = (TextView) findView(R.id.common_progress_tip);
		progress.setProgress(0);
		progress.setIndicatorVisible(true);
		progress.start();
		tipView.setText(R.string.fast_root_running);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle(R.string.title_fast_root);
		setHeaderBackground();
		new RootRequestTask() {
			@Override
			protected void onPostExecute(Boolean rooted) {
				// The task may finish after the fragment has left its activity, and onRootResult
				// uses getActivity, so a detached fragment drops the answer.
				if (getActivity() != null) {
					onRootResult(rooted);
				}
			}
		}.execute();
	}

	final void onRootResult(boolean rooted) {
		progress.stop();
		progress.disableSpin();
		progress.setIndicatorVisible(false);
		progress.showIcon();
		progress.hideText();
		if (rooted) {
			progress.setIcon(R.drawable.icon_pan_ok);
			tipView.setText(R.string.fast_root_done);
			((MyApplication) getActivity().getApplicationContext()).setNeedRefresh(true);
		} else {
			progress.setIcon(R.drawable.icon_pan_warning);
			tipView.setText(R.string.fast_root_failed);
			CommonActivity.start(getActivity(), RootSolutionActivity.class.getName());
			finishActivity();
		}
	}
}
