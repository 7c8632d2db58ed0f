/*
 * Update listener that copies each animated value onto the button's background tint, so the
 * animator must produce Int colors or the cast fails.
 */
package app.onboarding

import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.widget.Button
import androidx.core.view.ViewCompat

internal class ButtonColorAnimator(private val continueButton: Button) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        ViewCompat.setBackgroundTintList(continueButton, ColorStateList.valueOf(animator.animatedValue as Int))
    }
}
