/*
 * Activity base with a title bar. checkPrerequisites, which BaseActivity.onCreate calls before
 * initContent, inflates the base layout through the framework's setContentView and wires the home
 * and next buttons to TitleActivityClickListener. After that, the overridden setContentView
 * methods add the subclass content to the container under the header, where it fills the remaining
 * height. The back key and the two buttons are routed to handleBack, handleHome and handleNext for
 * subclasses to override; handleBack finishes by default and the other two do nothing.
 */
package com.lansavik.rootmaster.ui.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anzhuod.flgorpg.R;

/**
 * 带有标题栏框架的基类，将你的布局添加到标题栏下方的容器中
 */
public abstract class BaseTitleActivity extends BaseActivity {

    private TextView titleView;
    private ImageButton homeButton, nextButton;
    private View headerPanel;

    private LinearLayout rootContainer;
    private View.OnClickListener clickListener = new TitleActivityClickListener(this);

    private void addToRoot(View view, ViewGroup.LayoutParams params) {
        if (view == null) {
            throw new NullPointerException("the view is null");
        }
        LinearLayout.LayoutParams p = null;
        if (params instanceof LinearLayout.LayoutParams) {
            // The caller's LinearLayout params are overwritten in place; params of any other type,
            // or null, are replaced by new ones. Example: width WRAP_CONTENT and height 200 come
            // out as MATCH_PARENT, 0 and weight 1.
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

    private void findTitleView() {
        // The title view is looked up once and cached, and if the layout has none, the
        // setTitleText methods do nothing.
        if (titleView == null) {
            titleView = (TextView) findViewById(R.id.title_title);
        }
    }

    protected final void setTitleText(CharSequence text) {
        findTitleView();
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    protected final void setTitleText(int resId) {
        findTitleView();
        if (titleView != null) {
            titleView.setText(resId);
        }
    }

    public void handleBack() {
        finish();
    }

    public void handleNext() {
    }

    public void handleHome() {
    }

    @Override
    protected final boolean checkPrerequisites() {
        // super.setContentView bypasses this class's override, which would need rootContainer
        // before it is assigned.
        super.setContentView(R.layout.inc_base_layout);
        rootContainer = (LinearLayout) findViewById(R.id.base_root_container);
        headerPanel = findViewById(R.id.header_panel);
        homeButton = (ImageButton) findViewById(R.id.title_home);
        nextButton = (ImageButton) findViewById(R.id.title_next);
        homeButton.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
        // This always returns true and is final, so subclasses cannot refuse creation here.
        return true;
    }

    /**
     * The header setters need checkPrerequisites to have run, since the panel and buttons are
     * assigned there.
     */
    public final void setHeaderBackground() {
        headerPanel.setBackgroundResource(R.drawable.bg_title_mix);
    }

    public final void setHomeIcon() {

        homeButton.setImageResource(R.drawable.button_back);
    }

    public final void setNextIcon() {

        nextButton.setImageResource(R.drawable.button_configure);
    }

    public final void showHome() {
        homeButton.setVisibility(View.VISIBLE);
    }

    public final void showNext() {
        nextButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so it never reaches BaseActivity's KeyHandler chain.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setContentView(int id) {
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
