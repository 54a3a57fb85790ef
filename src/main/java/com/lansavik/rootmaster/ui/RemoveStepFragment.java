/*
 * First tab of the remove-root screen: a list of four step items and the task that drives them.
 * The adapter must be built before the task starts, because the task's progress updates read items
 * from it by index. The task is cancelled when the view is destroyed, and isTaskRunning lets the
 * host decide whether leaving needs confirmation.
 */
package com.lansavik.rootmaster.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.anzhuod.flgorpg.R;
import com.lansavik.rootmaster.ui.base.BaseFragment;
import com.lansavik.rootmaster.view.adapter.StepAdapter;
import com.lansavik.rootmaster.view.adapter.StepItem;

import java.util.ArrayList;
import java.util.List;

import z.hol.utils.ThreadUtils;

public final class RemoveStepFragment extends BaseFragment {
	final RemoveRootActivity owner;
	private ListView list;
	StepAdapter adapter;
	private RemoveRootTask task;
	
	@Override
	protected final int getLayoutId() {
		return R.layout.layout_inc_remove_root_step;
	}
	
	RemoveStepFragment(RemoveRootActivity owner) {
		super();
		this.owner = owner;
	}


	@Override
	protected final void initViews() {
		list = (ListView) findView(android.R.id.list);
		list.setDivider(null);
	}

	public final boolean isTaskRunning() {
		return ThreadUtils.isAsyncTaskRunning(task);
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		List<StepItem> steps = new ArrayList<StepItem>();
		int[] names = {
				R.string.step_remove_root_1, R.string.step_remove_root_2,
				R.string.step_remove_root_3, R.string.step_remove_root_4 };
		for (int i = 0; i < names.length; i++) {
			steps.add(new StepItem(getString(names[i])));
		}
		adapter = new StepAdapter(getActivity(), steps);
		list.setAdapter(adapter);

		// A new task is made each time the activity is created, replacing the one that
		// isTaskRunning and onDestroyView act on.
		task = new RemoveRootTask(this);
		task.execute(new Void[0]);
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		ThreadUtils.cancelAsyncTask(task);
	}
}
