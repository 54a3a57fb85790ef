/*
 * Screen shown when root is available: a full progress badge, a button that opens the remove-root
 * screen and a grid of six tools. The first two items open other screens through
 * LaunchActivityAction; the next three share the shua install prompt and the last uses the apps
 * prompt. Page display and each grid click are reported through the host MainActivity's
 * pageReporter.
 */
package com.lansavik.rootmaster.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.anzhuod.flgorpg.R;
import com.lansavik.rootmaster.ui.appmanage.AppCleanFragment;
import com.lansavik.rootmaster.ui.appmanage.StartupManagerFragment;
import com.lansavik.rootmaster.ui.base.BaseFragment;
import com.lansavik.rootmaster.ui.base.CommonActivity;
import com.lansavik.rootmaster.view.ProgressView;
import com.lansavik.shua.model.PendingTask;
import com.lansavik.shua.update.AppCoolUpdater;
import com.lansavik.shua.update.RomasterUpdater;
import com.lansavik.shua.view.adapter.ToolAdapter;

import java.util.ArrayList;
import java.util.List;

public final class RootedToolsFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private GridView toolsBox;
	private ToolAdapter toolsAdapter;
	private ProgressView progress;
	/**
	 * Read by RootedShuaAction and RootedAppsAction at click time; null until onActivityCreated
	 * creates them before the item list.
	 */
	RomasterUpdater shuaHelper;
	AppCoolUpdater appsHelper;
	final MainActivity activity;
	
	@Override
	protected final int getLayoutId() {
		return R.layout.layout_inc_has_root;
	}

	
	/**
	 * Keeps the host so that page and click events go through its pageReporter and its activity
	 * field.
	 */
	RootedToolsFragment(MainActivity activity) {
		this.activity = activity;
	}



	@Override
	protected final void initViews() {
		toolsBox = (GridView) findView(R.id.tools_box);
		toolsBox.setOnItemClickListener(this);
		
		findView(R.id.btn_unroot).setOnClickListener(this);
		
		progress = (ProgressView) findView(R.id.progress);
		// The badge is fixed at 100 with no spin; nothing on this screen changes it afterwards.
		progress.setProgress(100);
		progress.setIndicatorVisible(true);
		progress.disableSpin();
	}
	
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		activity.pageReporter.onRootedPageShown();
		
		appsHelper = new AppCoolUpdater(getActivity());
		shuaHelper = new RomasterUpdater(getActivity());
		
		List<PendingTask> items = new ArrayList<PendingTask>();
		RootedAppsAction appsAction = new RootedAppsAction(this);
		RootedShuaAction shuaAction = new RootedShuaAction(this);
		// The two launch items pass fragment classes, of which CommonActivity.startWithFragment
		// gets only the class name.
		items.add(new PendingTask(R.drawable.button_delete, R.string.tool_delete, 
				new LaunchActivityAction(this, AppCleanFragment.class)));
		items.add(new PendingTask(R.drawable.button_speed, R.string.tool_speed, 
				new LaunchActivityAction(this, StartupManagerFragment.class)));
		items.add(new PendingTask(R.drawable.button_shua, R.string.tool_shua, shuaAction));
		items.add(new PendingTask(R.drawable.button_clean, R.string.tool_clean, shuaAction));
		items.add(new PendingTask(R.drawable.button_skin, R.string.tool_skin, shuaAction));
		items.add(new PendingTask(R.drawable.button_apps, R.string.tool_apps, appsAction));

		// On re-creation the existing adapter only gets the new list; the grid, new with each
		// view, gets it each time.
		if (toolsAdapter == null) {
			toolsAdapter = new ToolAdapter(getActivity(), items);
		} else {
			toolsAdapter.setItems(items);
		}
		toolsBox.setAdapter(toolsAdapter);
	}
	
	
	
	@Override
	public final void onClick(View v) {
		final int id = v.getId();
		switch (id) {
		case R.id.btn_unroot:
			// Opens the remove-root screen in a new CommonActivity, where removal starts as soon
			// as its first step tab is created.
			CommonActivity.start(activity.activity, RemoveRootActivity.class.getName());
			break;
		}
	}
	
	
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ignores clicks before the adapter exists.
		if (toolsAdapter != null) {
			PendingTask action = (PendingTask) toolsAdapter.getItem(position);
			if (action != null) {
				action.run();
			}
			// Positions follow the list order in onActivityCreated: 0 delete, 1 speed, 2 shua, 3
			// clean, 4 skin, 5 apps; reordering the list means updating this switch.
			switch (position) {
			case 0:
				activity.pageReporter.onDeleteToolClicked();
				break;
			case 1:
				activity.pageReporter.onSpeedToolClicked();
				break;
			case 2:
				activity.pageReporter.onShuaToolClicked();
				break;
			case 3:
				activity.pageReporter.onCleanToolClicked();
				break;
			case 4:
				activity.pageReporter.onSkinToolClicked();
				break;
			case 5:
				activity.pageReporter.onAppsToolClicked();
				break;
			}
		}
	}
}
