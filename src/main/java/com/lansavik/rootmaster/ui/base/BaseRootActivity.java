/*
 * Activity base that stacks every setContentView call into one vertical LinearLayout, created on
 * the first call, instead of replacing the content. Each added view gets full width, zero height
 * and weight 1, so the views share the height equally; with two views, each gets half.
 */
package com.lansavik.rootmaster.ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 覆盖掉setContentView方法，并将所有布局添加到根容器中的基类
 */
public abstract class BaseRootActivity extends BaseActivity {
    private LinearLayout rootContainer;

    /**
     * <p>
     * 添加一个布局到根容器
     * </p>
     * 
     * <p>
     * 如果params是LinearLayout的布局参数，那么将会把它转换为fill_parent的width 、0的height和1的weight，否则新建这样的参数
     * </p>
     * 
     * @param view
     *            要添加的布局
     * @param params
     *            参数
     */
    private void addToRoot(View view, ViewGroup.LayoutParams params) {
        if (view == null) {
            throw new NullPointerException("the view is null");
        }
        // The vertical root container becomes the activity's content on the first call.
        if (rootContainer == null) {
            rootContainer = new LinearLayout(this);
            rootContainer.setOrientation(LinearLayout.VERTICAL);
            super.setContentView(rootContainer);
        }
        LinearLayout.LayoutParams p = null;
        // 转换参数, 该为为了设置0的heihgt和1的weight
        if (params instanceof LinearLayout.LayoutParams) {
            // A LinearLayout params object passed in is changed in place, so the caller's instance
            // ends up with these values too.
            p = (LinearLayout.LayoutParams) params;
            p.width = LinearLayout.LayoutParams.MATCH_PARENT;
            p.height = 0;
            p.weight = 1f;
        } else {
            p = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0, 1f);
        }
        rootContainer.addView(view, p);
    }

    @Override
    public void setContentView(int id) {
        // Inflating with a null parent drops the XML root's layout_ attributes, and addToRoot then
        // supplies fresh weighted params.
        addToRoot(LayoutInflater.from(this).inflate(id, null), null);
    }

    @Override
    public void setContentView(View view) {
        addToRoot(view, null);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        addToRoot(view, params);
    }
}
