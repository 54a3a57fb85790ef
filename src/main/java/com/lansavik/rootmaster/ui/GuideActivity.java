package com.lansavik.rootmaster.ui;

import android.view.View;
import android.widget.TextView;

import com.anzhuod.flgorpg.R;
import com.lansavik.rootmaster.ui.base.BackTitleActivity;

/**
 * Guide to rooting the phone from a PC, opened from the root solution page.
 */
public class GuideActivity extends BackTitleActivity {

	@Override
	protected void initContent() {
		setTitleText(R.string.title_guide);
		setHeaderBackground();
		TextView text = new TextView(this);
		int padding = getResources().getDimensionPixelSize(R.dimen.view_padding);
		text.setPadding(padding, padding, padding, padding);
		text.setText(R.string.guide_text);
		setContentView(text);
	}

	@Override
	public void onClick(View v) {
	}
}
