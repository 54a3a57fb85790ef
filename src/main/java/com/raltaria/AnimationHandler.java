package com.raltaria;

import android.os.Handler;
import android.os.Message;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;

final class AnimationHandler extends Handler {

	private AnimationHandler() {

	}

	AnimationHandler(byte ignored) {
		this();
	}

	@Override
	public final void handleMessage(Message message) {
		boolean callAgain = true;

		ArrayList<Animator> animations = (ArrayList<Animator>) Animator.animations
				.get();
		ArrayList<Animator> activeAnimations = (ArrayList<Animator>) Animator.activeAnimations
				.get();
		switch (message.what) {
		// Extract current animation list and then clear it - if there are any
		// new animations that come in while we're running these,
		// they'll be added to a fresh, empty list.
		case 0:
			ArrayList<Animator> pendingAnimations = (ArrayList<Animator>) Animator.pendingAnimations
					.get();
			// Only message 0 can schedule the frame loop, and only if nothing was running. This
			// avoids a second chain of message 1 when a loop is already scheduled. Message 1 keeps
			// callAgain true.
			callAgain = (animations.size() <= 0 && activeAnimations.size() <= 0);
			/**
			 * This sets up the dirty flag so that when the animation is first
			 * started, that the first animation frame will happen immediately.
			 * Otherwise, for long-running animations, the waiting time for the
			 * first frame would feel sluggish.
			 */
			while (pendingAnimations.size() > 0) {
				// Work on a copy and clear the shared list first. Anything queued while these
				// start lands in the empty list and is handled by the next pass of the while loop.
				ArrayList<Animator> pending = (ArrayList<Animator>) pendingAnimations
				.clone();

				pendingAnimations.clear();
				int count = pending.size();
				for (int i = 0; i < count; ++i) {
					Animator anim = pending.get(i);
					if (anim.startDelay == 0) {
						anim.startAnimation();
					} else {
						activeAnimations.add(anim);
					}
				}
			}
			break;
		case 1:
			break;
		// Message codes other than 0 and 1 are ignored and no frame runs.
		default:
			return;
		}

		long currentTime = AnimationUtils.currentAnimationTimeMillis();
		ArrayList<Animator> endingAnims = (ArrayList<Animator>) Animator.endingAnimations
				.get();
		ArrayList<Animator> readyAnims = (ArrayList<Animator>) Animator.readyAnimations
				.get();

		// Start the delayed animations whose delay has elapsed
		int numAnims = activeAnimations.size();
		for (int i = 0; i < numAnims; ++i) {
			Animator anim = activeAnimations.get(i);
			if (anim.delayedAnimationFrame(currentTime)) {
				readyAnims.add(anim);
			}
		}
		// Ready animations are collected first and removed afterwards, so activeAnimations is not
		// changed while the loop above walks it.
		int numReadyAnims = readyAnims.size();
		if (numReadyAnims > 0) {
			for (int i = 0; i < numReadyAnims; ++i) {
				Animator anim = readyAnims.get(i);
				anim.startAnimation();
				anim.initAnimation();
				activeAnimations.remove(anim);
			}
			readyAnims.clear();
		}

		// Now process all active animations. The return value from
		// doAnimationFrame()
		// tells the handler whether it should now be ended
		numAnims = animations.size();
		int i = 0;
		while (i < numAnims) {
			Animator anim = animations.get(i);
			if (anim.doAnimationFrame(currentTime)) {
				endingAnims.add(anim);
			}
			if (animations.size() == numAnims) {
				++i;
			} else {
				// An animation might be canceled or ended by client code
				// during the animation frame. Check to see if this happened by
				// seeing whether the list size is the same as it was before
				// calling doAnimationFrame().
				numAnims--;
				endingAnims.remove(anim);
			}
		}
		if (endingAnims.size() > 0) {
			// The size is read on every pass, not cached.
			for (i = 0; i < endingAnims.size(); ++i) {
				endingAnims.get(i).removeAnimationCallbacks();
			}
			endingAnims.clear();
		}

		if (callAgain
				&& (!animations.isEmpty() || !activeAnimations.isEmpty())) {
			// Subtract the time this frame took from FRAME_DELAY. For example, if FRAME_DELAY were
			// 10 and the frame took 4 ms, the wait is 6 ms. A frame that overruns waits 0, never a
			// negative delay.
			sendEmptyMessageDelayed(
					1,
					Math.max(
							0L,
							Animator.FRAME_DELAY
									- (AnimationUtils.currentAnimationTimeMillis() - currentTime)));
		}
	}

}
