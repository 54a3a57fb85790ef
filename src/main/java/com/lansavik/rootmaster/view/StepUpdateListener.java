/*
 * Copies each animated angle of a StepIndicatorView's loading animation into its rotation field
 * and asks the view to redraw.
 */
package com.lansavik.rootmaster.view;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

final class StepUpdateListener implements AnimatorUpdateListener {
	final StepIndicatorView stepView;

	StepUpdateListener(StepIndicatorView v) {
		this.stepView = v;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		this.stepView.rotation = (Integer) animation.getAnimatedValue();
		this.stepView.invalidate();
	}

}
