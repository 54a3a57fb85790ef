/*
 * Shows startup receivers in two sections, enabled then disabled, each led by a header row that
 * shows the section size, with a toggle on each receiver row. setData flattens both lists into
 * StartupItem rows; a header has no ReceiverInfo and a receiver row has one, and that difference
 * decides the view type, the layout and whether the row is clickable. A toggle click starts a
 * ToggleServiceTask on the owning fragment only when root is present and no task is busy, and that
 * task's reload refills this adapter.
 */
package com.lansavik.rootmaster.ui.appmanage;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.anzhuod.flgorpg.R;
import com.lansavik.shua.receiver.ReceiverInfo;
import com.lansavik.shua.view.SimpleToggleButton;

import java.util.ArrayList;
import java.util.List;

final class StartupAdapter extends BaseAdapter implements OnClickListener {
    final StartupManagerFragment owner;
    private LayoutInflater inflater;
    private List<StartupItem> items;

    public StartupAdapter(StartupManagerFragment fragment) {
        owner = fragment;
        // getView needs an inflater, and the inflater is only set here when the fragment is
        // attached to an activity.
        Activity activity = fragment.getActivity();
        if (activity != null) {
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    private boolean isItemDisabled(int position) {
        // A row's enabled flag names its section, so rows in the enabled section show their toggle
        // checked.
        return !(items.get(position).enabled);
    }

    public final void setData(List<ReceiverInfo> enabledApps, List<ReceiverInfo> disabledApps) {
        // The same list object is reused across loads, so position tags already on toggles point
        // into the refilled list.
        if (items == null) {
            items = new ArrayList<StartupItem>();
        } else {
            items.clear();
        }

        int count = enabledApps.size();
        if (enabledApps != null && count > 0) {
            // A header is added only for a non-empty list; e.g. 3 enabled and 0 disabled give 4
            // rows: one header and three receivers.
            items.add(new StartupItem(this, count, true));
            for (int i = 0; i < count; i++) {
                items.add(new StartupItem(this, enabledApps.get(i), true));
            }
        }

        count = disabledApps.size();
        if (disabledApps != null && count > 0) {
            items.add(new StartupItem(this, count, false));
            for (int i = 0; i < count; i++) {
                items.add(new StartupItem(this, disabledApps.get(i), false));
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        // Type 0 is a header and type 1 a receiver row; with getViewTypeCount returning 2, a
        // recycled view only comes back to a row of the same type.
        return items.get(position).app == null ? 0 : 1;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        StartupItem item = items.get(position);
        int type = getItemViewType(position);
        if (type == 0) {
            // Casting a recycled view is valid because the ListView returns only views of the
            // matching type.
            TextView t = (TextView) (convertView != null ? convertView : inflater.inflate(R.layout.item_list_tip, null));

            // The section size is placed into a format string chosen by the section.
            int strId = item.enabled ? R.string.count_enable_statup : R.string.count_disable_statup;
            t.setText(owner.getString(strId, item.count));
            return t;
        } else {
            StartupItemHolder holder;
            if (null == convertView) {
                holder = new StartupItemHolder(this);
                convertView = inflater.inflate(R.layout.item_startup, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.title = (TextView) convertView.findViewById(R.id.app_title);
                holder.packageName = (TextView) convertView.findViewById(R.id.package_name);
                holder.toggle = (SimpleToggleButton) convertView.findViewById(R.id.btn_action);
                holder.toggle.setOnClickListener(this);
                // toggleEnabled is read only at inflation, so a later change does not reach rows
                // that are already inflated.
                holder.toggle.setEnabled(owner.toggleEnabled);
                convertView.setTag(holder);
            } else {
                holder = (StartupItemHolder) convertView.getTag();
            }

            ReceiverInfo app = items.get(position).app;

            // Refreshed on every bind so that onClick reads the row a recycled toggle now shows.
            holder.toggle.setTag(position);
            owner.imageWorker.loadImage(app.resolveInfo, holder.icon);
            holder.title.setText(app.loadLabel(owner.packageManager));
            holder.packageName.setText(app.system ? R.string.app_system : R.string.app_user);
            // Fully opaque ARGB colors, one for system entries and one for user entries.
            holder.packageName.setTextColor(app.system ? 0xfffd9e00 : 0xff3da1cc);

            boolean disabled = isItemDisabled(position);
            holder.toggle.setChecked(!disabled);
            return convertView;
        }
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final boolean isEnabled(int position) {
        // Only receiver rows can be clicked; headers never can.
        return getItemViewType(position) == 1;
    }

    @Override
    public final void onClick(View v) {
        int position = (Integer) v.getTag();
        ReceiverInfo app = items.get(position).app;
        if (app != null) {
            // The task receives the state the row showed and flips it: enabled rows get disabled
            // and disabled rows enabled.
            boolean currentlyEnabled = !isItemDisabled(position);
            // rootChecker is set by StartupLoadTask before it fills any rows, so it exists by the
            // time a row can be clicked.
            if (!owner.rootChecker.isRoot()) {
                owner.showToast("没有ROOT权限, 无法完成操作");
            } else if (!owner.busy) {
                // Stored on the fragment so onDestroyView can cancel it; the task sets busy itself
                // in onPreExecute.
                owner.toggleTask = new ToggleServiceTask(owner, currentlyEnabled, app);
                owner.toggleTask.execute();
            } else {
                owner.showToast("已经有一个任务正在操作了");
            }
        }
    }
}
