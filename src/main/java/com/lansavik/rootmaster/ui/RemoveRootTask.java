/*
 * Background task that walks four removal steps, publishing a (step, state) pair before and after
 * each so the step list and progress badge update on the UI thread. Only step 2 does real work: it
 * calls remountWritable on the su path, renames both su binaries through the root shell and then
 * leaves root mode if the shell is in it; the other steps only sleep. A false result stops the
 * badge on failure; a null result switches to the done tab and flags the application for refresh.
 */
package com.lansavik.rootmaster.ui;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.anzhuod.flgorpg.R;
import com.lansavik.rootmaster.service.MyApplication;
import com.lansavik.rootmaster.view.StepState;
import com.lansavik.rootmaster.view.adapter.StepItem;
import com.lansavik.shua.shell.RootShell;
import com.lansavik.shua.shell.ShellSession;
import com.lansavik.shua.util.ShellFileHelper;

final class RemoveRootTask extends AsyncTask {
	final RemoveStepFragment owner;
	
	private void publishStep(int step, int state) {
		// The Integer array is passed as the varargs array itself, so onProgressUpdate receives it
		// as an Integer[] and can cast it.
		publishProgress(new Integer[]{step, state});
	}
	
	RemoveRootTask(RemoveStepFragment owner) {
		super();
		this.owner = owner;
	}
	
	
	@Override
	protected final Object doInBackground(Object... args) {
		// Cancellation is checked only between steps; a step already started still finishes its
		// sleep.
		if (isCancelled()) {
			return false;
		}
		
		publishStep(0, 0);
		SystemClock.sleep(1800);
		publishStep(0, 1);
		
		if (isCancelled()) {
			return false;
		}
		publishStep(1, 0);
		SystemClock.sleep(2000);
		publishStep(1, 1);
		
		if (isCancelled()) {
			return false;
		}
		publishStep(2, 0);
		SystemClock.sleep(2000);
		RootShell shell = ShellSession.getInstance();
		// Each later result is ANDed in with the non-short-circuit operator, so every command
		// still runs and any single failure marks step 2 in error.
		boolean removed = ShellFileHelper.remountWritable(shell, "/system/bin/su");
		// rename the su binaries so they can no longer be used
		removed &= shell.execute(true, String.format("mv %s %s", "/system/bin/su", "/system/bin/rsru"));
		removed &= shell.execute(true, String.format("mv %s %s", "/system/xbin/su", "/system/xbin/rsru"));
		// The commands only work in a root shell; without one the step ends in error.
		removed &= shell.isRoot();
		if (shell.isRoot()) {
			shell.exitRoot();
		}
		// State 1 marks the step OK; state 2 marks it in error and, not being 1, leaves the
		// progress value at the 50 set by step 1.
		publishStep(2, removed ? 1 : 2);
		if (!removed) {
			return false;
		}
		
		if (isCancelled()) {
			return false;
		}
		
		publishStep(3, 0);
		SystemClock.sleep(2000);
		publishStep(3, 1);
		
		SystemClock.sleep(200);
		
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		// false: the commands failed. The spinner stops on the step marked in error.
		if (result != null) {
			owner.owner.progress.stop();
			owner.owner.progress.disableSpin();
			owner.owner.tipView.setText("解除Root失败");
			return;
		}
		owner.owner.stepNavigator.selectTab(1);
		
		owner.owner.progress.setIcon(R.drawable.icon_pan_ok);
		owner.owner.progress.setIndicatorVisible(false);
		owner.owner.progress.showIcon();
		owner.owner.progress.hideText();
		
		((MyApplication)owner.getActivity().getApplicationContext()).setNeedRefresh(true);
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
		Integer[] params = (Integer[]) values;
		super.onProgressUpdate(params);

		int step = params[0];
		int state = params[1];
		StepItem item = (StepItem) owner.adapter.getItem(step);
		if (item != null) {
			switch (state) {
			case 0:
				item.setState(StepState.LOADING);
				break;
			case 1:
				item.setState(StepState.OK);
				break;
			case 2:
				item.setState(StepState.ERROR);
				break;
			default:
				item.setState(StepState.NORMAL);
				break;
			}
		}

		if (state == 1) {
			// With four steps, step 0 gives 25, step 1 gives 50, step 2 gives 75 and step 3 gives
			// 100, which alone stops the spinner and shows the success text.
			int progress = (step + 1) * 100 / owner.adapter.getCount();
			owner.owner.progress.setProgress(progress);
			if (progress == 100) {
				owner.owner.progress.stop();
				owner.owner.progress.disableSpin();
				
				owner.owner.tipView.setText("已成功解除Root权限");
			}
		}
	}
}
