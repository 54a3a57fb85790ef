package com.lansavik.rootmaster.view;

import com.raltaria.Animator;
import com.raltaria.Animator.AnimatorUpdateListener;

final class ProgressUpdateListener implements AnimatorUpdateListener {
	final ProgressView progressView;

	ProgressUpdateListener(ProgressView v) {
		this.progressView = v;
	}

	@Override
	public final void a(Animator animation) {
		int r = (Integer) animation.e();
		this.progressView.rotation = r;
		this.progressView.invalidate();
	}

}
