/*
 * Restarts each animator in the shared PageContent.highlightAnimators array: it cancels it, drops
 * old update listeners, sets a one-second ease-in-out run and adds a ViewInvalidatingListener
 * holding the weak view reference.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.lang.ref.WeakReference;

public final class AnimationStarter implements Runnable {
    public final WeakReference viewRef;
    public final PageContent target;

    public AnimationStarter(PageContent target, WeakReference viewRef) {
        this.target = target;
        this.viewRef = viewRef;
    }

    @Override
    public final void run() {
        ValueAnimator[] originalWordsAnimations = PageContent.highlightAnimators;
        int delay = 500;
        for (ValueAnimator animator : originalWordsAnimations) {
            animator.cancel();
            animator.removeAllUpdateListeners();
            animator.setDuration(1000);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setStartDelay(delay);
            // Start delays step by 300 ms from 500, so the first three animators start after 500,
            // 800 and 1100 ms.
            delay += 300;
            animator.addUpdateListener(new ViewInvalidatingListener(viewRef));
            animator.start();
        }
    }
}
