/*
 * Shared click handler for a title activity's header buttons that dispatches by view id to
 * handleNext or handleHome.
 */
package com.lansavik.rootmaster.ui.base;

import android.view.View;

import com.anzhuod.flgorpg.R;

/** 标题的点击事件 */
final class TitleActivityClickListener implements View.OnClickListener {

    final BaseTitleActivity activity;

    TitleActivityClickListener(BaseTitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Clicks from views with any other id are ignored.
        switch (v.getId()) {
        case R.id.title_next:
            activity.handleNext();
            break;
        case R.id.title_home:
            activity.handleHome();
            break;
        }
    }

}
