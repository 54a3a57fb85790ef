package com.lansavik.rootmaster.view;

import com.raltaria.l;
import com.raltaria.s;

final class ProgressUpdateListener implements s {
	final ProgressView progressView;

	ProgressUpdateListener(ProgressView v) {
		this.progressView = v;
	}

	@Override
	public final void a(l animation) {
		int r = (Integer) animation.e();
		this.progressView.rotation = r;
		this.progressView.invalidate();
	}

}
