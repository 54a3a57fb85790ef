/*
 * Shows one step's status icon, chosen by StepState; in LOADING it draws the normal icon with a
 * loading icon spinning over it. setState starts the looping animator only on entering LOADING and
 * cancels it otherwise, and StepUpdateListener feeds each animated angle into rotation and
 * invalidates. onVisibilityChanged pauses and resumes the animator, but only while in LOADING.
 */
package com.lansavik.rootmaster.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.anzhuod.flgorpg.R;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

/**
 * 步骤指示视图
 */
public class StepIndicatorView extends View {

	private Drawable normalIcon; // 正常的图标
	private Drawable okIcon; // 成功的图标
	private Drawable errorIcon; // 错误的图标
	private Drawable loadingIcon; // 加载的图标
	private ValueAnimator animator; // 动画
	private AnimatorUpdateListener updateListener = new StepUpdateListener(this);
	/**
	 * Package-private so StepUpdateListener can write the current angle.
	 */
	int rotation = 0;
	private Rect loadingBounds;
	private StepState state = StepState.NORMAL;

	public StepIndicatorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public StepIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public StepIndicatorView(Context context) {
		super(context);
		init(context);
	}

	// 初始化
	private void init(Context context) {
		Resources res = context.getResources();
		normalIcon = res.getDrawable(R.drawable.icon_normal);
		okIcon = res.getDrawable(R.drawable.icon_right);
		errorIcon = res.getDrawable(R.drawable.icon_wrong);
		loadingIcon = res.getDrawable(R.drawable.icon_loading2);
		setDrawableBounds(normalIcon);
		setDrawableBounds(okIcon);
		setDrawableBounds(errorIcon);
		setDrawableBounds(loadingIcon);
		// Read after setDrawableBounds, so it holds the loading icon's intrinsic size and supplies
		// the spin's pivot; this line needs loadingIcon to be non-null.
		loadingBounds = loadingIcon.getBounds();
		// Ends at -360, so the loading icon makes one full counter-clockwise turn each second.
		animator = ValueAnimator.ofInt(0, -360);
		animator.setInterpolator(new LinearInterpolator());
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.addUpdateListener(updateListener);
		animator.setDuration(1000);
		animator.setStartDelay(0);
	}

	/**
	 * 设置drawable的边界
	 */
	private static void setDrawableBounds(Drawable drawable) {
		if (drawable != null) {
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
		}
	}

	/**
	 * 设置状态
	 */
	public final void setState(StepState state) {
		// Setting the current state again does nothing, so a running spin is not restarted from 0.
		if (this.state != state) {
			this.state = state;
			if (this.state == StepState.LOADING) {
				animator.start();
			} else {
				animator.cancel();
			}
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		switch (state) {
		case NORMAL:
			normalIcon.draw(canvas);
			break;
		case LOADING:
			// The normal icon stays underneath and only the loading layer is rotated; save and
			// restore keep the rotation off later draws.
			normalIcon.draw(canvas);
			canvas.save();
			canvas.rotate(rotation, loadingBounds.centerX(),
					loadingBounds.centerY());
			loadingIcon.draw(canvas);
			canvas.restore();
			break;
		case OK:
			okIcon.draw(canvas);
			break;
		case ERROR:
			errorIcon.draw(canvas);
			break;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The view is always exactly the normal icon's intrinsic size.
		int w = normalIcon.getIntrinsicWidth();
		int h = normalIcon.getIntrinsicHeight();
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// In other states setState has already cancelled the animator.
		if (state == StepState.LOADING) {
			if (visibility == VISIBLE) {
				animator.start();
			} else {
				animator.cancel();
			}
		}
	}
}
