/*
 * Feeds each frame of a ProgressView's spin animation into that view: the animated integer becomes
 * its rotation and the view is redrawn.
 */
package com.lansavik.rootmaster.view;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

final class ProgressUpdateListener implements AnimatorUpdateListener {
	final ProgressView progressView;

	ProgressUpdateListener(ProgressView v) {
		this.progressView = v;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		this.progressView.rotation = (Integer) animation.getAnimatedValue();
		this.progressView.invalidate();
	}

}
