/*
 * Applies a loaded newspaper list to the presenter state: it fetches the pending cid, selects the
 * first newspaper, resolves its parent and date, then picks the service for the issue.
 */
package app.catalog4

import app.api.ImageUrlRepository
import app.core.OrderHelper
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.ui.IssuePresenter

class IssueListHandler(private val presenter: IssuePresenter, private val filter: NewspaperFilter) : Function1<List<Newspaper>,Unit> {
    override fun invoke(items: List<Newspaper>) {
        val state = presenter.state2
        val cidStringSingle = ImageUrlRepository.getThumbnailUrls(state.mPreferedService ?: presenter.serviceManager.getCurrentService())
        // blockingGet waits on the calling thread, and the preferred service wins over the current
        // one.
        presenter.pendingCid = cidStringSingle.blockingGet()

        // An empty list leaves no selection and skips the rest; otherwise the newspaper starts as
        // its own parent.
        state.mSelectedNewspaper = items.run { if (isEmpty()) null else get(0) }
        state.mSelectedNewspaper?.let { newspaper ->
            state.mParentNewspaper = newspaper
            with(state.mOrderState) {
                if (issueDate == null && newspaper.latestIssueDate != null) {
                    presenter.setSelectedDate(IssueDateInfo(newspaper))
                }

                // A supplement is shown under the first publication found by its cid.
                if (newspaper.isSupplement()) {
                    // This writes the cid into the shared filter, which keeps it after this call;
                    // no match leaves the parent null.
                    filter.cid = newspaper.cid
                    val supplementList = presenter.newspaperAdapter.loadNewspapers(filter
                        , null)
                    state.mParentNewspaper = if (!supplementList.isEmpty()) supplementList[0] else null
                }

                // The issue services list must be an AbstractList for this cast.
                OrderHelper.selectServiceForIssue(newspaper, state.mPreferedService, state.mIssueServices as java.util.AbstractList<Service>, this)
            }
        }
    }
}
