package com.lansavik.rootmaster.view;

import com.raltaria.l;
import com.raltaria.s;

final class StepUpdateListener implements s {
	final StepIndicatorView stepView;

	StepUpdateListener(StepIndicatorView v) {
		this.stepView = v;
	}

	@Override
	public final void a(l animation) {
		int r = (Integer) animation.e();
		this.stepView.rotation = r;
		this.stepView.invalidate();
	}

}
