/*
 * Reloads the issue list for the selected newspaper when run as an RxJava Action. It reads the
 * presenter's state2 holder and stops early when no newspaper or no service is selected. Otherwise
 * it moves the selection to a sibling issue of the current service, emits tracking and loading
 * effects, and fetches newspapers with an all-issues filter. The query runs on the computation
 * scheduler, and its result reaches NewspapersLoadedLambda on the main thread.
 */
package app.catalog4

import com.evsanor.pressreader.android.core.catalog.createAllFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.ui.IssuePresenter
import com.evsanor.pressreader.android.ui.ScreenEffect
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.functions.Action

internal class NewspaperLoadTask(
    private val viewModel: IssuePresenter
) : Action{
    override fun run() {
        val containerViewModel = viewModel
        val aggregate = containerViewModel.state2
        if (aggregate.mSelectedNewspaper == null) {
            return
        }
        val currentIssueDate = aggregate.mSelectedNewspaper!!
        val currentService = aggregate.mServiceInfo
        if (currentService.service == null) {
            return
        }
        // The pending-reload flag is cleared only after both checks pass, so an early return
        // leaves it as it was.
        aggregate.mReloadPending = false
        // If the selected issue belongs to another service, the first sibling with the current
        // service id becomes the selection; with no match the selection stays unchanged.
        if (currentIssueDate.serviceId != currentService.service!!.id &&
            currentIssueDate.getSiblings() != null
        ) {
            for (issue in aggregate.mSelectedNewspaper!!.getSiblings()) {
                if (issue.serviceId == currentService.service!!.id) {
                    aggregate.mSelectedNewspaper = issue
                    break
                }
            }
        }
        containerViewModel.setEffect(
            ScreenEffect.TrackNewspaperOrder(
                aggregate.mSelectedNewspaper!!
            )
        )
        containerViewModel.setSelectedDate(null)
        containerViewModel.refreshUi()
        containerViewModel.setEffect(ScreenEffect.OnLoadingStart)

        val currentPublicationFilter = createAllFilter()
        currentPublicationFilter.scope = aggregate.mFilterScope
        if (aggregate.mPreferedService != null) {
            currentPublicationFilter.setService(aggregate.mPreferedService)
        }
        currentPublicationFilter.loadAllIssues = true
        currentPublicationFilter.setSort(NewspaperFilter.SortOrder.Rate)

        // The subscription is added to the presenter's disposables so that it is disposed along
        // with them.
        val result = containerViewModel.newspaperAdapter.getNewspapers(currentPublicationFilter)
            .doOnSuccess(NewspaperResultMapper)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(NewspapersLoadedLambda(containerViewModel))

        containerViewModel.disposables.add(result)
    }
}
