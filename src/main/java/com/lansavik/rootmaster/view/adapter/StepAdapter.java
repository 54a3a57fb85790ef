/*
 * Binds a list of StepItem rows, each a StepIndicatorView and a title, to a list view. Binding a
 * row attaches this adapter to its item, so later StepItem.setState calls can refresh the list.
 */
package com.lansavik.rootmaster.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anzhuod.flgorpg.R;
import com.lansavik.rootmaster.view.StepIndicatorView;
import com.lansavik.rootmaster.view.StepState;
import com.lansavik.shua.view.adapter.BaseListAdapter;

import java.util.List;

/**
 * 步骤适配器
 */
public final class StepAdapter extends BaseListAdapter<StepItem> {

	public StepAdapter(Context context, List<StepItem> items) {
		super(context, items);
	}

	// 设置所有的状态
	public final void setAllStates(StepState state) {
		// Each attached item that actually changes calls notifyDataSetChanged itself, so this can
		// notify once per item.
		int count = this.items.size();
		for (int i = 0; i < count; i++) {
			StepItem item = this.items.get(i);
			item.setState(state);
		}
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder(this);
			convertView = this.inflater.inflate(R.layout.item_step, null);
			holder.icon = (StepIndicatorView) convertView
					.findViewById(R.id.icon);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 加载状态
		StepItem item = items.get(position);
		// Because the adapter is attached here, an item that has not been bound yet does not
		// refresh the list when its state changes.
		item.setAdapter(this); 
		holder.icon.setState(item.state); // 设置状态
		holder.title.setText(item.title);
		return convertView;
	}

}
