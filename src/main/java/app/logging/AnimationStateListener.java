/*
 * Keeps the owning ToolbarHeaderController's animating flag true while an animation it listens to
 * runs, and sets it back to false when that animation ends.
 */
package app.logging;

import android.animation.Animator;

public final class AnimationStateListener implements Animator.AnimatorListener {
    public final ToolbarHeaderController owner;

    public AnimationStateListener(ToolbarHeaderController toolbarHeaderController) {
        this.owner = toolbarHeaderController;
    }

    /**
     * Cancel leaves the flag as it is here; the Android animator calls onAnimationEnd after
     * onAnimationCancel, and that clears it.
     */
    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        this.owner.animating = false;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        this.owner.animating = true;
    }
}
