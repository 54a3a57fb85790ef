/*
 * Binds the rows of the app cleaning list. Each row shows a PackageInfo's icon, label and APK file
 * size, plus a button that passes the row's package to whatever AppClickListener was set. Row
 * views are reused through AppCleanHolder tags. Icons and labels come from the owning
 * AppCleanFragment's image worker and package manager. Formatted sizes are cached by APK path, so
 * a file is measured again only after its cache entry is gone.
 */
package com.lansavik.rootmaster.ui.appmanage;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.anzhuod.flgorpg.R;
import com.lansavik.shua.view.adapter.BaseListAdapter;
import com.lansavik.shua.view.adapter.PositionClickListener;

import java.io.File;
import java.util.List;
import java.util.WeakHashMap;

final class AppCleanAdapter extends BaseListAdapter<PackageInfo> {
    AppClickListener listener;
    final AppCleanFragment owner;
    /**
     * One listener serves the button of every row and finds the row through the position tag set
     * in getView.
     */
    private PositionClickListener clickListener = new AppCleanClickListener(this);
    /**
     * Keyed by publicSourceDir; the keys are weak, so an entry can vanish, and the size is then
     * read from disk again.
     */
    private WeakHashMap<String, String> sizeCache = new WeakHashMap<String, String>();

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AppCleanHolder holder;
        if (convertView == null) {
            holder = new AppCleanHolder(this);
            convertView = inflater.inflate(R.layout.item_app_clean, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.size = (TextView) convertView.findViewById(R.id.size);
            holder.action = (Button) convertView.findViewById(R.id.action);

            holder.action.setOnClickListener(clickListener);

            convertView.setTag(holder);
        } else {
            holder = (AppCleanHolder) convertView.getTag();
        }

        PackageInfo app = items.get(position);
        owner.imageWorker.loadImage(app, holder.icon);
        holder.title.setText(app.applicationInfo.loadLabel(owner.packageManager));
        // Set on every bind, not only when the view is inflated, because a recycled button must
        // report the row it now shows.
        holder.action.setTag(position);

        String sizeInfo = sizeCache.get(app.applicationInfo.publicSourceDir);
        // An empty or missing entry means the size was never computed or the entry was dropped.
        if (TextUtils.isEmpty(sizeInfo)) {
            long size = new File(app.applicationInfo.publicSourceDir).length();
            StringBuilder info = new StringBuilder();
            // Picks the largest binary unit that the size reaches; e.g. 5,242,880 bytes is not
            // under 1,048,576 but is under 1,073,741,824, so it shows 5242880/1048576 = 5.00MB.
            if (size < 1024) {
                info.append(size).append("B");
                sizeInfo = info.toString();
            } else if (size < 1048576L) {
                // String.format uses the default locale, so the decimal separator can be a comma.
                info.append(String.format("%.2f", size / (double) 1024)).append("KB");
                sizeInfo = info.toString();
            } else if (size < 1073741824L) {
                info.append(String.format("%.2f", size / (double) 1048576L)).append("MB");
                sizeInfo = info.toString();
            } else {
                info.append(String.format("%.2f", size / (double) 1073741824L)).append("GB");
                sizeInfo = info.toString();
            }

            // The cache holds the final text already wrapped by app_size, so a cache hit skips
            // both the file read and the formatting.
            sizeInfo = owner.getString(R.string.app_size, sizeInfo);
            holder.size.setText(sizeInfo);
            sizeCache.put(app.applicationInfo.publicSourceDir, sizeInfo);
        } else {
            holder.size.setText(sizeInfo);
        }
        return convertView;
    }

    public final void setListener(AppClickListener listener) {
        this.listener = listener;
    }

    /**
     * The list goes to BaseListAdapter; getView reads rows through the inherited items and
     * inflater.
     */
    public AppCleanAdapter(AppCleanFragment fragment, Context context, List<PackageInfo> apps) {
        super(context, apps);
        this.owner = fragment;
    }

}
