/*
 * Caches a recycled step row's icon and title views, stored as the row's tag.
 */
package com.lansavik.rootmaster.view.adapter;

import android.widget.TextView;

import com.lansavik.rootmaster.view.StepIndicatorView;

final class ViewHolder {

	final StepAdapter adapter;
	StepIndicatorView icon;
	TextView title;

	ViewHolder(StepAdapter adapter) {
		this.adapter = adapter;
	}
}
