/*
 * Animator listener whose four callbacks all do nothing, for places that need a listener but
 * ignore its events.
 */
package app.library

import android.animation.Animator

internal class EmptyAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationStart(p0: Animator) {
    }

    override fun onAnimationEnd(p0: Animator) {
    }

    override fun onAnimationCancel(p0: Animator) {
    }

    override fun onAnimationRepeat(p0: Animator) {
    }
}
