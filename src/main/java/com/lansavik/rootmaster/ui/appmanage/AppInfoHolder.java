/*
 * Holds the header view shown in the delete dialog together with its icon, title and tip views.
 * The views are looked up once from the given root, so AppListFragment can reuse one holder across
 * clicks.
 */
package com.lansavik.rootmaster.ui.appmanage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.anzhuod.flgorpg.R;

final class AppInfoHolder {

    final AppListFragment owner;

    public View rootView;

    public ImageView iconView;

    public TextView labelView;

    public TextView tipView;

    /**
     * 应用信息容器
     * 
     * @param owner
     *            所属的AppListFragment
     * @param root
     *            根视图，为获取到的根View
     */
    public AppInfoHolder(AppListFragment owner, View root) {
        // The owner is how onAppClicked reaches the host's image loader and package manager.
        this.owner = owner;
        this.rootView = root;
        this.iconView = (ImageView) rootView.findViewById(R.id.icon);
        this.labelView = (TextView) rootView.findViewById(R.id.title);
        this.tipView = (TextView) rootView.findViewById(R.id.tip);
    }

}
