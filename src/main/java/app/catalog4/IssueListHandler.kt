package app.catalog4

import app.api.ImageUrlRepository
import app.core.OrderHelper
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.ui.IssuePresenter

class IssueListHandler(private val presenter: IssuePresenter, private val filter: NewspaperFilter) : Function1<List<Newspaper>,Unit> {
    override fun invoke(items: List<Newspaper>) {
        val state = presenter.state
        val cidStringSingle = ImageUrlRepository.getThumbnailUrls(state.service ?: presenter.serviceProvider.defaultService())
        // Blocks the calling thread until the thumbnail lookup completes, so this must not run on
        // the main thread.
        presenter.pendingCid = cidStringSingle.blockingGet()

        // An empty list clears the current newspaper; only the first item is used when several
        // arrive.
        state.newspaper = items.run { if (isEmpty()) null else get(0) }
        state.newspaper?.let { newspaper ->
            state.selectedNewspaper = newspaper
            with(state.orderState) {
                if (issueDate == null && newspaper.latestIssue != null) {
                    // A default date is taken from the newspaper only when none is chosen yet and
                    // a latest issue exists.
                    presenter.setSelectedDate(IssueDateInfo(newspaper))
                }

                // A supplement is shown under the first publication found by its cid.
                if (newspaper.isSupplement()) {
                    filter.cid = newspaper.cid
                    val supplementList = presenter.newspaperAdapter.fetchNewspapers(filter
                        , null)
                    // If no publication matches the supplement's cid, the selection becomes null.
                    state.selectedNewspaper = if (!supplementList.isEmpty()) supplementList[0] else null
                }

                OrderHelper.selectServiceForIssue(newspaper, state.service, state.serviceList, this)
            }
        }
    }
}
