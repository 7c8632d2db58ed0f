/*
 * Clears PressFeedbackAnimator's running animation when it stops. A cancel snaps the view back to
 * full scale and unpressed, while a normal end rechecks the press state.
 */
package app.drawable

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class PressAnimatorListener(val host: PressFeedbackAnimator): AnimatorListenerAdapter() {
    override fun onAnimationCancel(animation: Animator) {
        super.onAnimationCancel(animation)
        host.animatorSet = null
        host.pressed = false
        host.view.scaleX = 1.0f
        host.view.scaleY = 1.0f
    }

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        host.animatorSet = null
        // Rechecking after animatorSet is cleared lets a press change that happened mid-animation
        // start the next animation.
        host.updatePressState()
    }

}
