/*
 * Fills the tool grid from PendingTask items, drawing each as one TextView: iconRes as its top
 * compound drawable, labelRes as its text.
 */
package com.lansavik.shua.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anzhuod.flgorpg.R;
import com.lansavik.shua.model.PendingTask;

import java.util.List;

/**
 * Tool grid: each cell shows a task's icon (a drawable id) above its label (a string id).
 */
public final class ToolAdapter extends BaseListAdapter<PendingTask> {

    public ToolAdapter(Context context, List<PendingTask> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        // Recycled cells are reused; item_tool must inflate to a TextView, or the cast throws.
        if (view == null) {
            view = (TextView) inflater.inflate(R.layout.item_tool, parent, false);
        }
        PendingTask task = items.get(position);
        // The zeros mean no drawable on the left, right and bottom.
        view.setCompoundDrawablesWithIntrinsicBounds(0, task.iconRes, 0, 0);
        view.setText(task.labelRes);
        return view;
    }
}
