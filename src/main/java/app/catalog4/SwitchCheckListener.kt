/*
 * Forwards subscription switch toggles to the order fragment as a set-subscription action carrying
 * the checked state.
 */
package app.catalog4

import android.widget.CompoundButton
import com.evsanor.pressreader.android.ui.NewspaperScreenAction
import com.evsanor.pressreader.android.ui.OrderFragment

class SwitchCheckListener(private val fragment: OrderFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
        // While pendingFlag is set, toggles dispatch nothing.
        if (!fragment.pendingFlag) {
            fragment.dispatchAction(NewspaperScreenAction.OnSetSubscription(checked))
        }
    }
}
