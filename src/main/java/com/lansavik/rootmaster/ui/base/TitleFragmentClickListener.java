/*
 * Click handler for a title fragment's header: the next button calls the static
 * TitleFragment.onNextClicked and the home button calls the fragment's onHomeClicked.
 */
package com.lansavik.rootmaster.ui.base;

import android.view.View;

import com.anzhuod.flgorpg.R;

final class TitleFragmentClickListener implements View.OnClickListener {

    final TitleFragment fragment;

    TitleFragmentClickListener(TitleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Clicks from views with any other id are ignored.
        switch (v.getId()) {
        case R.id.title_next:
            TitleFragment.onNextClicked();
            break;
        case R.id.title_home:
            fragment.onHomeClicked();
            break;
        }
    }

}
