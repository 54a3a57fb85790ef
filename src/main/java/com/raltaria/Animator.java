package com.raltaria;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;

/**
 * Animates an int from a start value to an end value. Frames are driven by an AnimationHandler
 * on the looper of the thread that starts the animator, so start and stop it on that thread.
 */
public final class Animator {

	/**
	 * Listener told of every new animated value.
	 */
	public interface AnimatorUpdateListener {
		void a(Animator animation);
	}

	// Per-thread lists shared with AnimationHandler.
	static final ThreadLocal animations = new ArrayListThreadLocal(); // running
	static final ThreadLocal activeAnimations = new ArrayListThreadLocal(); // waiting out startDelay
	static final ThreadLocal pendingAnimations = new ArrayListThreadLocal(); // started, not yet picked up
	static final ThreadLocal endingAnimations = new ArrayListThreadLocal();
	static final ThreadLocal readyAnimations = new ArrayListThreadLocal();
	private static final ThreadLocal<AnimationHandler> handlers = new ThreadLocal<AnimationHandler>();

	/** Milliseconds between frames. */
	static final long FRAME_DELAY = 10L;

	private final int fromValue;
	private final int toValue;
	private Interpolator interpolator = new LinearInterpolator();
	private final ArrayList<AnimatorUpdateListener> updateListeners = new ArrayList<AnimatorUpdateListener>();
	private long duration = 300L;
	private boolean endless = false;
	long startDelay = 0L;

	private boolean started = false;
	private boolean delayStarted = false;
	private long delayStartTime;
	private long startTime = -1L;
	private Object animatedValue;

	private Animator(int fromValue, int toValue) {
		this.fromValue = fromValue;
		this.toValue = toValue;
		animatedValue = Integer.valueOf(fromValue);
	}

	/**
	 * Builds an animator running from fromValue to toValue.
	 */
	public static Animator a(int fromValue, int toValue) {
		return new Animator(fromValue, toValue);
	}

	public final void a(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	public final void a(AnimatorUpdateListener listener) {
		updateListeners.add(listener);
	}

	/**
	 * Repeats endlessly: each pass starts again at the start value, until b() stops it.
	 */
	public final void d() {
		endless = true;
	}

	/**
	 * One pass lasts 1000 ms.
	 */
	public final void g() {
		duration = 1000L;
	}

	/**
	 * Starts without delay.
	 */
	public final void f() {
		startDelay = 0L;
	}

	/**
	 * Starts the animation. Does nothing while it is already started, so a running turn goes on
	 * without a jump.
	 */
	@SuppressWarnings("unchecked")
	public final void a() {
		if (started) {
			return;
		}
		started = true;
		delayStarted = false;
		((ArrayList<Animator>) pendingAnimations.get()).add(this);
		AnimationHandler handler = handlers.get();
		if (handler == null) {
			handler = new AnimationHandler((byte) 0);
			handlers.set(handler);
		}
		handler.sendEmptyMessage(0);
	}

	/**
	 * Stops the animation. The value stays where it was.
	 */
	public final void b() {
		if (started) {
			removeAnimationCallbacks();
		}
	}

	/**
	 * The current animated value, an Integer.
	 */
	public final Object e() {
		return animatedValue;
	}

	/**
	 * Readies a pass: the value is the start value and the first frame sets the start time.
	 */
	void initAnimation() {
		startTime = -1L;
		animatedValue = Integer.valueOf(fromValue);
	}

	@SuppressWarnings("unchecked")
	void startAnimation() {
		initAnimation();
		((ArrayList<Animator>) animations.get()).add(this);
	}

	/**
	 * Called on each frame while the start delay runs. Returns true once the delay has passed.
	 */
	boolean delayedAnimationFrame(long currentTime) {
		if (!delayStarted) {
			delayStarted = true;
			delayStartTime = currentTime;
			return false;
		}
		return currentTime - delayStartTime >= startDelay;
	}

	/**
	 * Works out and publishes the value for currentTime. Returns true when the animation has
	 * ended.
	 */
	boolean doAnimationFrame(long currentTime) {
		if (startTime < 0) {
			startTime = currentTime;
		}
		float fraction = duration > 0 ? (float) (currentTime - startTime) / duration : 1f;
		boolean done = false;
		if (fraction >= 1f) {
			if (endless) {
				// Whole passes already run are dropped, so the value starts again at the start
				// value and goes on from there.
				long passes = (long) fraction;
				startTime += passes * duration;
				fraction -= passes;
			} else {
				fraction = 1f;
				done = true;
			}
		}
		float interpolated = interpolator.getInterpolation(fraction);
		animatedValue = Integer.valueOf(fromValue + (int) ((toValue - fromValue) * interpolated));
		for (int i = 0; i < updateListeners.size(); i++) {
			updateListeners.get(i).a(this);
		}
		return done;
	}

	/**
	 * Takes the animator off every list, so no more frames reach it.
	 */
	@SuppressWarnings("unchecked")
	void removeAnimationCallbacks() {
		((ArrayList<Animator>) animations.get()).remove(this);
		((ArrayList<Animator>) pendingAnimations.get()).remove(this);
		((ArrayList<Animator>) activeAnimations.get()).remove(this);
		started = false;
		delayStarted = false;
	}
}
