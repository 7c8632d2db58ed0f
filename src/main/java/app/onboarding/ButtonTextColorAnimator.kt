/*
 * Update listener that sets the button's text color to each animated value; a non-Int value fails
 * the cast.
 */
package app.onboarding

import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.widget.Button

internal class ButtonTextColorAnimator(private val continueButton: Button) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        continueButton.setTextColor(ColorStateList.valueOf(animator.animatedValue as Int))
    }
}
