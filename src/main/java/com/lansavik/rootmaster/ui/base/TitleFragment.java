/*
 * Fragment base that wraps the subclass layout in the same header-and-body frame the title
 * activities use. onCreateView builds the header, hooks its home and next buttons to
 * TitleFragmentClickListener, and adds the layout from getLayoutId below it. The header setters
 * work only after that, since their views are assigned there.
 */
package com.lansavik.rootmaster.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anzhuod.flgorpg.R;
import com.lansavik.shua.view.DazzledImageButton;

/**
 * Fragment基类 使用者如果要使用home图标需要自己设置图标。
 * 
 */
public abstract class TitleFragment extends BaseFragment {

    /**
     * This is static and empty, so a click on the next button does nothing here, and a same-named
     * method in a subclass hides it rather than overriding it.
     */
    public static void onNextClicked() {
    }

    /** Root布局 */
    private LinearLayout rootLayout;

    private TextView titleView;

    private ImageButton homeButton;

    private DazzledImageButton nextButton;

    private View headerPanel;

    private View.OnClickListener clickListener = new TitleFragmentClickListener(this);

    public final void setTitle(CharSequence text) {

        titleView.setText(text);
    }

    /**
     * Home图标点击事件通知
     */
    public void onHomeClicked() {

    }

    public final void setTitle(int resId) {

        titleView.setText(resId);
    }

    /**
     * 设置头部背景
     */
    public final void setHeaderBackground() {

        headerPanel.setBackgroundResource(R.drawable.bg_title_mix);
    }

    /**
     * 设置home图标位back
     */
    public final void setHomeIcon() {
        homeButton.setImageResource(R.drawable.button_back);
    }

    public final void showHome() {
        homeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootLayout = (LinearLayout) inflater.inflate(R.layout.inc_base_layout,
                container, false);
        headerPanel = rootLayout.findViewById(R.id.header_panel);
        titleView = (TextView) rootLayout.findViewById(R.id.title_title);
        homeButton = (ImageButton) rootLayout.findViewById(R.id.title_home);
        nextButton = (DazzledImageButton) rootLayout.findViewById(R.id.title_next);
        homeButton.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
        int id = getLayoutId();
        if (id > 0) {
            // The body is inflated without a parent and given explicit params of full width, zero
            // height and weight 1, so it fills the height left below the header.
            View view = inflater.inflate(id, null);
            if (view == null) {
                throw new NullPointerException("the view is null");
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f);
            rootLayout.addView(view, params);
            // Registering the body view makes findView search it rather than the header.
            setContentView(view);
        }
        // BaseFragment.onCreateView is not called, so the layout is inflated only here.
        return rootLayout;
    }
}
