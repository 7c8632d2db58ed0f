/*
 * Gives a view a press-down scale effect. updatePressState compares the view's pressed drawable
 * state with the stored flag. When they differ and no animation is running, it animates the scale
 * toward 0.95 (pressed) or 1.0 (released) over 200 ms. PressAnimatorListener clears animatorSet on
 * end or cancel, so at most one animation runs at a time.
 */
package app.drawable

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator

class PressFeedbackAnimator(view: View) {
    val view: View = view
    var animatorSet: AnimatorSet? = null
    var pressed = false


    fun updatePressState() {
        var state = false
        // 16842919 is android.R.attr.state_pressed
        for (id in view.drawableState) {
            if (id == 16842919) {
                state = true
            }
        }
        // While an animation runs, a state change is ignored here and picked up by the listener's
        // recheck at the end.
        if (pressed != state && animatorSet == null) {
            // The pivot is moved to the centre, e.g. (100, 50) for a 200×100 view, so the view
            // shrinks about its middle.
            val x = view.measuredWidth.toFloat() / 2.0f
            if (view.pivotX != x) {
                view.pivotX = x
            }
            val y = view.measuredHeight.toFloat() / 2.0f
            if (view.pivotY != y) {
                view.pivotY = y
            }
            pressed = state
            val scaleX = view.scaleX
            // Pressing shrinks with a decelerating curve; releasing overshoots past 1.0 with
            // tension 3 before settling.
            val endValue = (if (pressed) 0.95f else 1.0f)
            animatorSet = AnimatorSet().run {
                var duration = 200
                setDuration(duration.toLong())
                interpolator =  (if (pressed) DecelerateInterpolator() else OvershootInterpolator(3f))
                play(ObjectAnimator.ofFloat(view, View.SCALE_X, scaleX, endValue))
                    .with(ObjectAnimator.ofFloat(view, View.SCALE_Y, scaleX, endValue))
                setDuration(duration.toLong())
                this
            }
            animatorSet!!.addListener(PressAnimatorListener(this))
            animatorSet?.start()
        }
    }
}
