/*
 * Event callback that, on any ServiceEvent, has the held presenter reload purchase info with null.
 */
package app.catalog4

import app.events.ServiceEvent
import com.evsanor.pressreader.android.ui.IssuePresenter

internal class ResetTargetAction(
    val target: IssuePresenter
) : (ServiceEvent) -> Unit {
    override fun invoke(evt: ServiceEvent) {
        target.loadPurchaseInfo(null)
    }
}
