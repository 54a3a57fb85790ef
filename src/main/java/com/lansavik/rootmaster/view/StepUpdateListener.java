package com.lansavik.rootmaster.view;

import com.raltaria.Animator;
import com.raltaria.Animator.AnimatorUpdateListener;

final class StepUpdateListener implements AnimatorUpdateListener {
	final StepIndicatorView stepView;

	StepUpdateListener(StepIndicatorView v) {
		this.stepView = v;
	}

	@Override
	public final void a(Animator animation) {
		int r = (Integer) animation.e();
		this.stepView.rotation = r;
		this.stepView.invalidate();
	}

}
