/*
 * Second tab of the remove-root screen, selected after removal succeeds: a grid of three tools,
 * two sharing the shua install prompt and one using the apps install prompt. The updaters are
 * created in onActivityCreated before the item list, because the actions read them from this
 * fragment at click time. A click runs the item's task and then reports one statistics event
 * chosen by the item's position.
 */
package com.lansavik.rootmaster.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.anzhuod.flgorpg.R;
import com.lansavik.rootmaster.base.StatisticsReporter;
import com.lansavik.rootmaster.ui.base.BaseFragment;
import com.lansavik.shua.model.PendingTask;
import com.lansavik.shua.update.AppCoolUpdater;
import com.lansavik.shua.update.RomasterUpdater;
import com.lansavik.shua.view.adapter.ToolAdapter;

import java.util.ArrayList;
import java.util.List;

public final class RemoveDoneToolsFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	
	@Override
	protected final int getLayoutId() {
		return R.layout.layout_inc_remove_done;
	}
	
	
	
	RemoveDoneToolsFragment(RemoveRootActivity owner) {
		super();
		this.owner = owner;
	}


	private GridView toolsBox;
	private ToolAdapter toolsAdapter;
	/**
	 * Read by RemoveDoneShuaAction and RemoveDoneAppsAction when an item is clicked; null until
	 * onActivityCreated.
	 */
	RomasterUpdater shuaHelper;
	AppCoolUpdater appsHelper;
	final RemoveRootActivity owner;
	

	@Override
	protected final void initViews() {
		toolsBox = (GridView) findView(R.id.tools_box);
		toolsBox.setOnItemClickListener(this);
	}
	
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		appsHelper = new AppCoolUpdater(getActivity());
		shuaHelper = new RomasterUpdater(getActivity());
		
		List<PendingTask> items = new ArrayList<PendingTask>();
		RemoveDoneAppsAction appsAction = new RemoveDoneAppsAction(this);
		RemoveDoneShuaAction shuaAction = new RemoveDoneShuaAction(this);
		
		items.add(new PendingTask(R.drawable.button_clean, R.string.tool_clean, shuaAction));
		items.add(new PendingTask(R.drawable.button_skin, R.string.tool_skin, shuaAction));
		items.add(new PendingTask(R.drawable.button_apps, R.string.tool_apps, appsAction));

		// On re-creation the existing adapter only swaps its items; the grid, new with each view,
		// gets it each time.
		if (toolsAdapter == null) {
			toolsAdapter = new ToolAdapter(getActivity(), items);
		} else {
			toolsAdapter.setItems(items);
		}
		toolsBox.setAdapter(toolsAdapter);
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ignores clicks that arrive before the adapter is built.
		if (toolsAdapter != null) {
			PendingTask action = (PendingTask) toolsAdapter.getItem(position);
			if (action != null) {
				action.run();
			}
			StatisticsReporter reporter = StatisticsReporter.getInstance(getActivity());
			// Positions follow the order of the list built in onActivityCreated: 0 clean, 1 skin,
			// 2 apps; reordering the items requires changing this mapping.
			switch (position) {
			case 0:
				reporter.reportEventFour();
				break;
			case 1:
				reporter.reportEventFive();
				break;
			case 2:
				reporter.reportEventSix();
				break;
			}
		}
	}

}
