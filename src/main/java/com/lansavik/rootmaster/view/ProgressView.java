/*
 * Draws a dial in layers: a background plate, an optional icon, a centred percentage text and a
 * spinning indicator. A looping ValueAnimator drives the spin through ProgressUpdateListener,
 * which writes the rotation field and invalidates, and onDraw then rotates the indicator by that
 * angle. The setters invalidate only on a real change. start, stop and onVisibilityChanged tie the
 * animator to visibility, and disableSpin keeps a later show from restarting it.
 */
package com.lansavik.rootmaster.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.anzhuod.flgorpg.R;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;
import com.lansavik.rootmaster.AttrIds;

/**
 * 圆盘进度视图
 */
public class ProgressView extends View {

	private Drawable panDrawable; // 进度条背景
	private Drawable indicatorDrawable; // 进度条指示
	private Drawable iconDrawable;
	private boolean iconVisible = false;
	private boolean textVisible = true;
	private boolean indicatorVisible = true;
	private boolean spinEnabled = true;
	private Paint paint;
	private ValueAnimator animator; // 动画
	/**
	 * Package-private so ProgressUpdateListener can write it; it holds 0 to 360 degrees while
	 * spinning and is reset to 0 by stop.
	 */
	int rotation = 0; // 度数
	private AnimatorUpdateListener updateListener = new ProgressUpdateListener(
			this);
	private Rect indicatorBounds = new Rect();
	private Rect textBounds = new Rect();
	private int progress = 0;

	public ProgressView(Context context) {
		super(context);
		init(context, null);
	}

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	// 初始化方法
	private void init(Context context, AttributeSet attrs) {
		Resources res = context.getResources();// 全部的资源
		paint = new Paint(Paint.ANTI_ALIAS_FLAG); // 画笔抗锯齿
		paint.setColor(Color.WHITE); // 文本颜色的白色
		float scale = res.getDisplayMetrics().scaledDensity;// 缩放密度
		// Fifty scaled pixels: with a scaledDensity of 2 the text is drawn 100 pixels high.
		paint.setTextSize(50 * scale);
		paint.setTextAlign(Align.CENTER);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				AttrIds.extraAttrs);
		// Index 0 is the first attribute of AttrIds.extraAttrs; when it is absent the default root
		// icon is used.
		int iconId = typedArray.getResourceId(0,
				R.drawable.icon_pan_root); // 给出默认值
		typedArray.recycle();// 回收
		panDrawable = res.getDrawable(R.drawable.bg_pan);
		indicatorDrawable = res.getDrawable(R.drawable.bg_pan_indicator);
		if (iconId != 0) {
			iconDrawable = res.getDrawable(iconId);
		}
		setDrawableBounds(panDrawable);
		setDrawableBounds(indicatorDrawable);
		setDrawableBounds(iconDrawable);
		// One full clockwise turn per second, linear and repeating until cancelled.
		animator = ValueAnimator.ofInt(0, 360);
		animator.setInterpolator(new LinearInterpolator());
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.addUpdateListener(updateListener);
		animator.setDuration(1000);
		animator.setStartDelay(0);
	}

	/**
	 * 设置drawable的边界为其固有大小
	 */
	private static void setDrawableBounds(Drawable drawable) {
		if (drawable != null) {
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
		}
	}

	/**
	 * 开始旋转
	 */
	public final void start() {
		indicatorVisible = true;
		// Sets both flags, so start also undoes setIndicatorVisible(false) and disableSpin.
		spinEnabled = true;
		animator.start();
		invalidate();
	}

	/**
	 * 设置图标
	 */
	public final void setIcon(int iconId) {
		Drawable drawable = getResources().getDrawable(iconId);
		if (drawable != null && drawable != iconDrawable) {
			iconDrawable = drawable;
			setDrawableBounds(iconDrawable);
			invalidate();
		}
	}

	/**
	 * 设置指示器可见
	 */
	public final void setIndicatorVisible(boolean visible) {
		if (indicatorVisible != visible) {
			indicatorVisible = visible;
			invalidate();
		}
	}

	/**
	 * 停止方法
	 */
	public final void stop() {
		// Only the animator and the angle are reset; the visibility flags stay, so the indicator
		// still draws, unrotated.
		animator.cancel();
		rotation = 0;
		invalidate();
	}

	/**
	 * 设置进度
	 */
	public final synchronized void setProgress(int progress) {
		// Clamps to 0..100, so 150 becomes 100 and -5 becomes 0, before the comparison that skips
		// redundant redraws.
		if (progress < 0) {
			progress = 0;
		} else if (progress > 100) {
			progress = 100;
		}
		if (this.progress != progress) {
			this.progress = progress;
			invalidate();
		}
	}

	/**
	 * 设置旋转不可用
	 */
	public final void disableSpin() {
		// Does not cancel a running animator; it only stops onVisibilityChanged from restarting
		// the spin.
		if (spinEnabled) {
			spinEnabled = false;
			invalidate();
		}
	}

	/**
	 * 显示icon图标
	 */
	public final void showIcon() {
		if (!iconVisible) {
			iconVisible = true;
			invalidate();
		}
	}

	/**
	 * 隐藏文字
	 */
	public final void hideText() {
		if (textVisible) {
			textVisible = false;
			invalidate();
		}
	}

	/**
	 * 得到进度
	 */
	public final synchronized int getProgress() {
		return progress;
	}

	/**
	 * 画
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		panDrawable.draw(canvas);
		if (iconVisible && iconDrawable != null) {
			iconDrawable.draw(canvas);
		}
		if (textVisible) {
			String text = String.valueOf(progress) + "%";
			int len = text.length();
			paint.getTextBounds(text, 0, len, textBounds);
			canvas.save();
			// textBounds.centerY() is negative because glyphs rise above the baseline, so
			// subtracting it lowers the baseline and centres the text: height 200 and bounds
			// -36..0 give a baseline of 118.
			canvas.drawText(text, getWidth() >> 1, (getHeight() >> 1)
					- textBounds.centerY(), paint);
			canvas.restore();
		}
		if (indicatorVisible) {
			canvas.save();
			// The pivot is the centre of indicatorBounds, which onMeasure sets to the full view,
			// so the indicator turns about the view's centre.
			canvas.rotate(rotation, indicatorBounds.centerX(),
					indicatorBounds.centerY());
			indicatorDrawable.draw(canvas);
			canvas.restore();
		}

	}

	/**
	 * 设置宽高
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Parent constraints are ignored; the size comes from the background image alone.
		int w = panDrawable.getIntrinsicWidth();
		int h = panDrawable.getIntrinsicHeight();

		widthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
		setMeasuredDimension(w, h);
		indicatorBounds.set(0, 0, w, h);
	}

	/**
	 * 可见时重新开始旋转，否则停止
	 */
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Hiding always stops the spin; showing restarts it only while spinEnabled holds.
		if (visibility == View.VISIBLE) {
			if (spinEnabled) {
				start();
			}
		} else {
			stop();
		}
	}

}
