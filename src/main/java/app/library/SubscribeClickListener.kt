/*
 * Sends the main button's click to onSubscribe when the trial has expired or the flag is absent,
 * otherwise to onContinueTrial. With no listener set, it does nothing.
 */
package app.library

import android.view.View

class SubscribeClickListener(
        private val fragment: FreeTrialFragment
) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (fragment.args.getBoolean("IS_FREE_TRIAL_EXPIRED", true)) {
            fragment.listener?.onSubscribe()
        } else {
            fragment.listener?.onContinueTrial()
        }
    }
}
