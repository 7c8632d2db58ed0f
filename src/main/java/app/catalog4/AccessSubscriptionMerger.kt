package app.catalog4

import access.IssueAccessStatus
import com.evsanor.pressreader.android.ui.IssuePresenter
import java.util.Date

class AccessSubscriptionMerger(private val presenter: IssuePresenter) : Function2<IssueAccessStatus,List<String>,Date?> {
    override fun invoke(accessStatus: IssueAccessStatus, subscriptionList: List<String>): Date? {
        // Access is granted with any subscription, or when the service result is lapsed with type
        // 1.
        presenter.isAccessGranted = subscriptionList.isNotEmpty() || presenter.state2.mOrderState.serviceResult.run { lapsed && type == 1 }
        presenter.purchaseInfo = accessStatus
        return accessStatus.result
    }
}
