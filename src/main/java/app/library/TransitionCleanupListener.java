/*
 * Layout transition listener that waits until a transition on the stored container has fully
 * finished, then unregisters itself and turns off layout animations for that container. After
 * that, child changes in the container no longer animate.
 */
package app.library;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

public final class TransitionCleanupListener implements LayoutTransition.TransitionListener {
    public final ViewGroup container;

    public TransitionCleanupListener(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
    }

    @Override
    public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
        // End callbacks also arrive for single children while others still animate, so nothing
        // happens until the whole transition has stopped. The group changed below is
        // this.container, not the callback's parameter.
        if (transition == null || transition.isRunning()) return;

        ViewGroup target = this.container;
        if (target.getLayoutTransition() == null) return;

        target.getLayoutTransition().removeTransitionListener(this);
        target.setLayoutTransition(null);
    }
}
