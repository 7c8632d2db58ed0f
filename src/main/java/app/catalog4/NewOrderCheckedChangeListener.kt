/*
 * Forwards a toggle's checked state to the order fragment as an include-supplements action.
 */
package app.catalog4

import android.widget.CompoundButton
import com.evsanor.pressreader.android.ui.NewspaperScreenAction
import com.evsanor.pressreader.android.ui.OrderFragment

internal class NewOrderCheckedChangeListener(
    private val host: OrderFragment
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        // Compared with == false, so dispatch happens only when pendingFlag is false; any other
        // value, including null if the type allows it, suppresses it.
        if (host.pendingFlag == false) {
            host.dispatchAction(NewspaperScreenAction.OnSetIncludeSupplements(isChecked))
        }
    }
}
