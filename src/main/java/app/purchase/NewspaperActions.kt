/*
 * Turns purchase events that carry a GetIssuesResponse into actions. Both event extensions route
 * through openNewspaper, which copies the issue's cid, date and service name into a NewspaperInfo
 * and hands it, with the purchased flag, to OpenNewspaperHelper. StartOrder instead fills the
 * given OpenIssueController and opens it.
 */
package app.purchase

import app.gallery.SleepAwareActivity
import app.mylibrary.OpenIssueController
import app.mylibrary.OpenNewspaperHelper
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo

fun PurchaseEvent.DownloadAvailableNewspaper.openDownloadedNewspaper(activity: SleepAwareActivity) =
    openNewspaper(activity, getIssuesResponse, isDownload = false)

fun PurchaseEvent.OpenAvailableNewspaper.openAvailableNewspaper(activity: SleepAwareActivity) =
    openNewspaper(activity, getIssuesResponse, isDownload = true)

fun openNewspaper(
    activity: SleepAwareActivity,
    response: GetIssuesResponse,
    isDownload: Boolean
) {
    val info = NewspaperInfo().apply {
        name = response.getCid()
        date = response.getDate()
        // Location stays null when the response has no service.
        location = response.service?.name
    }
    OpenNewspaperHelper.openOrDownload(activity, info, response.isPurchased, isDownload)
}

fun PurchaseEvent.StartOrder.fillOrderHelper(orderHelperBuilder: OpenIssueController) {
    orderHelperBuilder.apply {
        issueTitle = getIssuesResponse.getCid()
        issueDate = getIssuesResponse.getDate()
        service = getIssuesResponse.service
        purchase = item
        // Called last so that it sees all four fields just set from this event.
        openBook()
    }
}
