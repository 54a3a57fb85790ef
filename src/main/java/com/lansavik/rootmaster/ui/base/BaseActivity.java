/*
 * Common activity base whose onCreate first asks checkPrerequisites and then either finishes at
 * once or calls initContent. That order lets subclasses build their frame before content is added.
 * It also keeps started and resumed flags in step with the lifecycle and routes key presses
 * through an optional KeyHandler before the default handling. It offers toast, navigation and
 * network helpers, and hides the soft keyboard when the page stops.
 */
package com.lansavik.rootmaster.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zalneren.util.NetworkUtils;

/**
 * Activity基类
 */
public abstract class BaseActivity extends FragmentActivity implements
        View.OnClickListener {

    private boolean started = false;

    private boolean resumed = false;

    private Handler handler = null;

    /** 输入法，用于适时的弹出和隐藏输入法 */
    private InputMethodManager inputMethodManager;

    /**
     * Set to this in onCreate; the toast and intent helpers use it, so they need onCreate to have
     * run.
     */
    public Activity activity;

    /** 是否继续下去 */
    private boolean shouldContinue = true;

    private KeyHandler keyHandler;

    /**
     * 初始化应用程序页面内容，点击事件绑定在这里
     */
    protected abstract void initContent();

    public final void showToast(int resId) {

        Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
    }

    public final void setKeyHandler(KeyHandler h) {

        keyHandler = h;
    }

    public final void openActivity(Class<?> clazz) {

        startActivity(new Intent(activity, clazz));
    }

    public final void showToast(String text) {

        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 延迟弹出输入法，延迟时间默认为半秒（500毫秒）
     */
    protected final void showKeyboardDelayed() {
        // The handler is created lazily on first use and is bound to the calling thread's looper.
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(new ShowKeyboardRunnable(this), 500L);
    }

    /**
     * 该方法的返回值决定了是否退出应用程序继续执行onCreate方法的代码，如果这里返回false，那么onCreate将会“杀死”该页面。
     * 
     * @return 应用程序需要的条件是否已经准备好了，如果返回false那么onCreate将“杀死”当前页面
     */
    protected boolean checkPrerequisites() {
        return true;
    }

    public final boolean isNetworkAvailable() {
        // Any network type other than 0 from NetworkUtils counts as available.
        return NetworkUtils.getNetworkType(activity) != 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState means the framework restores no saved
        // fragment or view state for this activity.
        super.onCreate(null);
        activity = this;
        shouldContinue = checkPrerequisites();
        if (!shouldContinue) {
            // On refusal, initContent never runs and inputMethodManager stays null.
            finish();
        } else {
            initContent();
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With no keyHandler set, every key goes straight to the default handling.
        if (keyHandler != null && keyHandler.onKey(keyCode)) {
            // 在封装的处理链中，如果已经被处理了就不接着处理了
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        started = false;
        // The keyboard is hidden for whichever view holds focus, so it does not stay up after the
        // page leaves the screen.
        View focus = getCurrentFocus();
        if (focus != null) {
            inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
