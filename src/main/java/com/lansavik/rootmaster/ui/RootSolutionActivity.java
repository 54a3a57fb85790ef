/*
 * Screen with a warning badge, a solution tip, a button that opens GuideActivity and a grid of
 * three tools. Two grid items share the shua install prompt and one uses the apps prompt; the
 * updaters are created in onActivityCreated before the actions that read them. A grid click runs
 * the item's task and then reports one statistics event chosen by position.
 */
package com.lansavik.rootmaster.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.anzhuod.flgorpg.R;
import com.lansavik.rootmaster.base.StatisticsReporter;
import com.lansavik.rootmaster.ui.base.BackFragment;
import com.lansavik.rootmaster.view.ProgressView;
import com.lansavik.shua.model.PendingTask;
import com.lansavik.shua.update.AppCoolUpdater;
import com.lansavik.shua.update.RomasterUpdater;
import com.lansavik.shua.view.adapter.ToolAdapter;

import java.util.ArrayList;
import java.util.List;

public class RootSolutionActivity extends BackFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ProgressView progress;
	private TextView tipView;
	private GridView toolsBox;
	private ToolAdapter toolsAdapter;
	/**
	 * Read by SolutionShuaAction and SolutionAppsAction when an item is clicked; null until
	 * onActivityCreated.
	 */
	RomasterUpdater shuaHelper;
	AppCoolUpdater appsHelper;

	@Override
	protected final int getLayoutId() {
		return R.layout.layout_root_solution;
	}

	@Override
	protected final void initViews() {
		progress = (ProgressView) findView(R.id.progress);
		progress.disableSpin();
		progress.setIndicatorVisible(false);
		progress.hideText();
		progress.showIcon();
		progress.setIcon(R.drawable.icon_pan_warning);

		tipView = (TextView) findView(R.id.common_progress_tip);
		tipView.setText(R.string.solution_tip);

		toolsBox = (GridView) findView(R.id.tools_box);
		toolsBox.setOnItemClickListener(this);
		findView(R.id.see_pc).setOnClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHeaderBackground();
		setTitle(R.string.title_solution);
		
		appsHelper = new AppCoolUpdater(getActivity());
		shuaHelper = new RomasterUpdater(getActivity());
		
		List<PendingTask> items = new ArrayList<PendingTask>();
		SolutionAppsAction appsAction = new SolutionAppsAction(this);
		SolutionShuaAction shuaAction = new SolutionShuaAction(this);
		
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
	public void onClick(View v) {
		final int id = v.getId();
		switch (id) {
		case R.id.see_pc:
			startActivity(new Intent(getActivity(), GuideActivity.class));
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ignores clicks before the grid has an adapter.
		if (toolsAdapter != null) {
			PendingTask action = (PendingTask) toolsAdapter.getItem(position);
			if (action != null) {
				action.run();
			}
			StatisticsReporter reporter = StatisticsReporter.getInstance(getActivity());
			// Positions follow the list order in onActivityCreated: 0 clean, 1 skin, 2 apps,
			// reported as events four, five and six; any other position reports nothing.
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
