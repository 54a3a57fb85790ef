/*
 * Title activity in which both the back key and the home button finish the page.
 */
package com.lansavik.rootmaster.ui.base;

import android.os.Bundle;

/**
 * 带标题和后退键的activity基类 默认已经显示home图标，点击的时候退出本页面
 */
public abstract class BackTitleActivity extends BaseTitleActivity {

    @Override
    public final void handleBack() {
        handleHome();
    }

    @Override
    public final void handleHome() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 设置按钮图标默认为back图标，并且默认显示
        super.onCreate(savedInstanceState);
        // This must follow super.onCreate, whose checkPrerequisites step builds the header and
        // assigns homeButton.
        setHomeIcon();
        showHome();
    }

}
