package app.authorization

import android.view.View

/**
 * The e-mail consent card's continue button: the switches have already sent their choices, so the
 * card closes and the screen that opened it (its target) goes on.
 */
class ConsentContinueClickListener(private val fragment: EmailConsentFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val target = fragment.findTargetFragment() as? EmailConsentFragment.ConsentCallback
        fragment.finish()
        target?.onComplete()
    }
}
