/*
 * Hides a cell's name while the given AnimatorSet plays, then fades the name back in afterwards.
 */
package app.drawable

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import com.evsanor.pressreader.android.onboarding.PublicationCell

class PublicationNameFadeListener(val cell: PublicationCell, animator: AnimatorSet) : AnimatorListenerAdapter() {
    val animator: Animator = animator

    override fun onAnimationCancel(animation: Animator) {
        super.onAnimationCancel(animation)
        // A cancel shows the name at once, without fading.
        cell.name.alpha = 1.0f
    }

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        // The fade-in reuses the set's duration, so a 300 ms set gives a 300 ms fade.
        cell.name.animate().setDuration(this.animator.duration).alpha(1.0f).start()
    }

    override fun onAnimationStart(animation: Animator, isReverse: Boolean) {
        super.onAnimationStart(animation, isReverse)
        cell.name.alpha = 0.0f
    }
}
