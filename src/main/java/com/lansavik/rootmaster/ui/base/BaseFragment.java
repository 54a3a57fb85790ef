/*
 * Fragment base that inflates the layout from getLayoutId, keeps it as contentView for findView
 * lookups, and calls initViews once the view exists. The toast and finishHost helpers do nothing
 * while the fragment has no activity.
 */
package com.lansavik.rootmaster.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {

    /** 获取布局ID，如果返回为0或者负数，则不加载布局 */
    protected abstract int getLayoutId();

    /**
     * 初始化控件，在这里绑定控件的事件
     */
    protected abstract void initViews();

    private View contentView;

    /**
     * 设置应用页面布局
     * 
     * @param v
     *            布局视图
     */
    protected final void setContentView(View v) {

        // Subclasses that build their own view call this so findView searches that view.
        contentView = v;
    }

    /**
     * 显示Toast
     * 
     */
    public final void showToast(int resId) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
        }
    }

    public final void showToast(String text) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
        }
    }

    public final View findView(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    /**
     * 关闭宿主
     */
    public final void finishHost() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        int id = getLayoutId();
        // For an id of 0 or below, no layout is inflated and null is returned. The framework then
        // skips onViewCreated, so initViews does not run.
        if (id > 0) {
            contentView = inflater.inflate(id, container, false);
        }
        return contentView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews runs after super, by which point contentView is set and findView works.
        initViews();
    }
}
