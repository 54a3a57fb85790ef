/*
 * Circular progress view that draws a background bitmap and then a copy of the foreground bitmap
 * with a pie wedge erased from it, so the foreground that remains shows the progress. In state 0,
 * a ProgressAnimator posted on the view's handler steps animProgress and flips forward, looping
 * the sweep. Any other state draws the set progress with its percentage in the centre. Becoming
 * visible restarts the loop and being hidden removes it, and setState starts or removes it when
 * the state changes.
 */
package com.lansavik.shua.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.anzhuod.flgorpg.R;
import com.lansavik.rootmaster.AttrIds;

public class XferProgress extends View {

    /**
     * CLEAR erases each pixel that the arc covers in resultBitmap, so the background shows through
     * there.
     */
    private Xfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    private Paint bitmapPaint;
    private Paint textPaint;
    private Canvas resultCanvas;
    private Bitmap resultBitmap, backgroundBitmap, foregroundBitmap;
    private Drawable centerDrawable;
    private RectF bounds;
    private int progress;
    /**
     * Written by ProgressAnimator, which adds 2 on each tick and, past 100, wraps to 0 and flips
     * forward.
     */
    int animProgress = 0;
    boolean forward = true;
    private int centerDrawableRes;
    private Handler handler;
    private Rect textBounds = new Rect();
    /**
     * 0 means animating, and the default of 1 draws a fixed progress; only the attribute
     * constructor and setState change it.
     */
    private int state = 1;
    Runnable completionListener = null;

    public XferProgress(Context context) {
        super(context);
        init();
    }

    public XferProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, AttrIds.customAttrs);
        // Both drawables must be BitmapDrawable for these casts; a missing one leaves its bitmap
        // null, so init loads a default.
        BitmapDrawable backgroundDrawable = (BitmapDrawable) ta.getDrawable(0);
        BitmapDrawable foregroundDrawable = (BitmapDrawable) ta.getDrawable(1);
        this.state = ta.getInteger(2, 1);
        this.centerDrawableRes = ta.getResourceId(3, 0);
        ta.recycle();
        backgroundBitmap = toBitmap(backgroundDrawable);
        foregroundBitmap = toBitmap(foregroundDrawable);
        init();
    }

    public XferProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private static Bitmap toBitmap(BitmapDrawable bd) {
        return bd != null ? bd.getBitmap() : null;
    }

    private void init() {
        if (backgroundBitmap == null) {
            backgroundBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.pgb_bg_circle_small);
        }
        if (foregroundBitmap == null) {
            foregroundBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.pgb_fg_circle_small);
        }
        // The bitmaps must be set before this line, because the result bitmap takes its width and
        // height from the foreground.
        resultBitmap = Bitmap.createBitmap(foregroundBitmap.getWidth(),
                foregroundBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        bounds = new RectF(0.0F, 0.0F, resultBitmap.getWidth(),
                resultBitmap.getHeight());
        resultCanvas = new Canvas(resultBitmap);
        // Text size is 25 scaled by the font density, for example 50 pixels at a scaledDensity of
        // 2.
        float scale = getResources().getDisplayMetrics().scaledDensity;
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(25.0F * scale);
        textPaint.setColor(0xff64b246);
        textPaint.setTextAlign(Paint.Align.LEFT);
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setFilterBitmap(false);
        bitmapPaint.setColor(0xff424242);
        // In a layout editor, progress shows a fixed 33 and no animation is posted.
        if (isInEditMode()) {
            progress = 33;
        } else {
            startAnimation();
        }
    }

    /**
     * Removing before posting keeps at most one tick queued, so repeated calls do not speed up the
     * loop.
     */
    private void startAnimation() {
        if (isAnimating()) {
            getAnimHandler().removeCallbacks(animator);
            getAnimHandler().postDelayed(animator, 50L);
        }
    }

    private void stopAnimation() {
        if (isAnimating()) {
            getAnimHandler().removeCallbacks(animator);
        }
    }

    private boolean isAnimating() {
        return state == PROGRESS_STATE_SCAN_ANIM;
    }

    /**
     * Created on first use and kept, so later posts and removals reach the same handler; a Handler
     * built with no arguments binds to the calling thread's Looper.
     */
    final Handler getAnimHandler() {
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }

    private static final int PROGRESS_STATE_SCAN_ANIM = 0;

    public final void setState(int state) {
        if (this.state != state) {
            this.state = state;
            // Entering state 0 restarts the sweep from 0 in the forward direction.
            if (this.state == PROGRESS_STATE_SCAN_ANIM) {
                animProgress = 0;
                forward = true;
                startAnimation();
            } else {
                // stopAnimation sees the new state already, so the pending tick is removed here.
                getAnimHandler().removeCallbacks(animator);
            }
            invalidate();
        }
    }

    /**
     * Field initializers run before any constructor body, so animator already exists when init
     * calls startAnimation.
     */
    private Runnable animator = new ProgressAnimator(this);

    public final void setCompletionListener(Runnable completionListener) {
        this.completionListener = completionListener;
    }

    public final void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        canvas.drawBitmap(backgroundBitmap, 0.0F, 0.0F, textPaint);
        resultCanvas.drawARGB(0, 0, 0, 0);
        resultCanvas.drawBitmap(foregroundBitmap, 0.0F, 0.0F, bitmapPaint);
        bitmapPaint.setXfermode(clearMode);
        int progress = state != PROGRESS_STATE_SCAN_ANIM ? this.progress
                : animProgress;
        float sweep;
        float start = -90.0f;
        // Examples: forward at 30 clears 252 degrees clockwise from the top and leaves 108 degrees
        // of foreground; reverse at 30 clears 108 degrees counter-clockwise from the top, since
        // 270 and -90 are the same angle. A fixed progress of 75 clears 90 degrees and leaves 270.
        if (state == PROGRESS_STATE_SCAN_ANIM) {
            if (forward) {
                sweep = 360.0f * ((100 - progress) / 100.0F);
            } else {
                start = 270.0f;
                sweep = -360.0f * ((progress / 100.0F));
            }
        } else {
            sweep = 360.0f * ((100 - progress) / 100.0F);
        }

        resultCanvas.drawArc(bounds, start, sweep, true,
                bitmapPaint);
        bitmapPaint.setXfermode(null);
        canvas.drawBitmap(resultBitmap, 0.0F, 0.0F, textPaint);
        canvas.restore();
        if (!isAnimating()) {
            // The text shows this.progress, not animProgress, and is centred by shifting it back
            // by the centre of its bounds.
            String progressStr = this.progress + "%";
            textPaint.getTextBounds(progressStr, 0, progressStr.length(),
                    textBounds);
            canvas.drawText(progressStr, (getWidth() >> 1)
                    - textBounds.centerX(), (getHeight() >> 1)
                    - textBounds.centerY(), textPaint);
        } else {
            // The centre drawable is loaded once, and its bounds are fixed from the view's size at
            // the first animated draw.
            if (centerDrawable == null && centerDrawableRes != 0) {
                centerDrawable = getResources().getDrawable(centerDrawableRes);
                Rect drawableBounds = new Rect();
                drawableBounds.left = (getWidth() >> 1)
                        - (centerDrawable.getIntrinsicWidth() >> 1);
                drawableBounds.top = (getHeight() >> 1)
                        - (centerDrawable.getIntrinsicHeight() >> 1);
                drawableBounds.right = (drawableBounds.left + centerDrawable
                        .getIntrinsicWidth());
                drawableBounds.bottom = (drawableBounds.top + centerDrawable
                        .getIntrinsicHeight());
                centerDrawable.setBounds(drawableBounds);
            }
            if (centerDrawable != null) {
                centerDrawable.draw(canvas);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored: the size is the result bitmap plus padding, so a
        // 100-pixel bitmap with 10 pixels of padding on each side measures 120.
        setMeasuredDimension(getPaddingLeft() + resultBitmap.getWidth()
                + getPaddingRight(),
                getPaddingTop() + resultBitmap.getHeight() + getPaddingBottom());
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any visibility other than VISIBLE removes the pending tick; both calls act only in state
        // 0.
        if (visibility == VISIBLE) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }
}
