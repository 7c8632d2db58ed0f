/*
 * Listener that waits until the container's layout transition stops running, then removes itself
 * from that transition and sets the container's transition to null.
 */
package app.library;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

public final class TransitionDetachListener implements LayoutTransition.TransitionListener {
    public final ViewGroup container;

    public TransitionDetachListener(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
    }

    @Override
    public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
        if (transition == null || transition.isRunning()) return;

        ViewGroup group = this.container;
        LayoutTransition lt = group.getLayoutTransition();
        if (lt != null) {
            lt.removeTransitionListener(this);
        }
        // This runs even when the container already has no transition, so after a finished
        // transition the container always ends up with none.
        group.setLayoutTransition(null);
    }
}
