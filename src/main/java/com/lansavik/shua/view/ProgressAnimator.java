package com.lansavik.shua.view;

final class ProgressAnimator implements Runnable {
    final XferProgress progress;

    ProgressAnimator(XferProgress progress) {
        this.progress = progress;
    }

    public final void run() {
        // Advances 2 per 20 ms tick, so a full pass takes about 1 s. Past 100 it wraps to 0 and
        // reverses direction.
        progress.animProgress = progress.animProgress + 2;
        if (progress.animProgress > 100) {
            progress.animProgress = 0;
            progress.forward = !progress.forward;
        }
        progress.invalidate();
        // Reposts itself on every run; only removing the pending tick ends the loop. It is posted
        // before the listener runs, so a listener that leaves the animating state removes it.
        progress.getAnimHandler().postDelayed(this, 20);
        // Fires exactly once per pass, because the steps of 2 from 0 always land on 100.
        if (progress.completionListener != null && progress.animProgress == 100) {
            progress.completionListener.run();
        }
    }
}
