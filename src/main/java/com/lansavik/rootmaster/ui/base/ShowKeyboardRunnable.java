/*
 * Delayed job posted by BaseActivity.showKeyboardDelayed that toggles the soft keyboard through
 * the activity's input method service.
 */
package com.lansavik.rootmaster.ui.base;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/** 弹出键盘任务 */
final class ShowKeyboardRunnable implements Runnable {
    final BaseActivity activity;

    /**
     * 包装Activity，用于弹出输入法
     */
    ShowKeyboardRunnable(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        InputMethodManager mgr = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state, so it opens the keyboard only if the
        // keyboard is hidden when the job runs.
        mgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
