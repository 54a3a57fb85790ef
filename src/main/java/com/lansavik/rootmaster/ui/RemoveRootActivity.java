/*
 * Remove-root screen that hosts two child tabs, a step list that runs the removal and a tools grid
 * shown on success, and owns the progress badge and tip text that the removal task updates. While
 * the task runs, both the back key and finishActivity show an exit confirmation instead of
 * leaving. The key handler is registered with the host when the screen is created and cleared when
 * its view is destroyed.
 */
package com.lansavik.rootmaster.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.anzhuod.flgorpg.R;
import com.common.ui.widget.dialog.AppDialog;
import com.common.ui.widget.dialog.DialogBuilder;
import com.lansavik.rootmaster.base.StatisticsReporter;
import com.lansavik.rootmaster.tabs.FragmentSwitcher;
import com.lansavik.rootmaster.ui.base.BackFragment;
import com.lansavik.rootmaster.ui.base.BaseActivity;
import com.lansavik.rootmaster.ui.base.KeyHandler;
import com.lansavik.rootmaster.view.ProgressView;

public class RemoveRootActivity extends BackFragment implements KeyHandler {
	private RemoveStepFragment stepFragment;
	FragmentSwitcher stepNavigator;
	ProgressView progress;
	TextView tipView;
	
	/**
	 * Only a BaseActivity host can forward keys; with any other host the call does nothing.
	 */
	private void setCallback(KeyHandler callback) {
		FragmentActivity activity = getActivity();
		if (activity instanceof BaseActivity) {
			((BaseActivity)activity).setKeyHandler(callback);
		}
	}

	private AppDialog exitDialog;
	private void showExitDialog() {
		// Built once and reused, so repeated back presses show the same dialog.
		if (exitDialog == null) {
			DialogBuilder builder = new DialogBuilder(getActivity());
			builder.setMessage("正在解除Root，是否退出?");
			builder.setPositiveButton(R.string.exit, new ExitConfirmListener(this));
			builder.setNegativeButton(null);
			exitDialog = builder.create();
		}
		exitDialog.show();
	}
	
	@Override
	protected final int getLayoutId() {
		return R.layout.layout_remove_permission;
	}
	
	@Override
	public final boolean onKey(int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_BACK && stepFragment.isTaskRunning()) {
			showExitDialog();
			return true;
		}
		return false;
	}
	
	@Override
	protected final void initViews() {
		progress = (ProgressView) findView(R.id.progress);
		tipView = (TextView) findView(R.id.common_progress_tip);
	}
	
	@Override
	public final void finishActivity() {
		if (stepFragment.isTaskRunning()) {
			showExitDialog();
			return;
		}
		super.finishActivity();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle("解除Root");
		setHeaderBackground();
		StatisticsReporter.getInstance(getActivity()).reportDetail();
		
		tipView.setText("正在解除Root");
		
		setCallback(this);
		stepFragment = new RemoveStepFragment(this);
		stepNavigator = new FragmentSwitcher(getActivity(), getChildFragmentManager(), R.id.sub_container);
		stepNavigator.addTab("remove", stepFragment);
		stepNavigator.addTab("done", new RemoveDoneToolsFragment(this));
		stepNavigator.selectFirstTab();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		setCallback(null);
	}
}
