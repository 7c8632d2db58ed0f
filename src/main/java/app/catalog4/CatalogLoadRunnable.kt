/*
 * Clears the latest-issues repository and reloads it for the order's current service and cid. The
 * repository's state stream for that pair is subscribed on an IO thread and delivered on the main
 * thread to an issue-date consumer. The subscription is kept in the presenter's disposables.
 */
package app.catalog4

import app.search2.LatestIssuesRepository
import com.evsanor.pressreader.android.ui.IssueDateListLambda
import com.evsanor.pressreader.android.ui.IssuePresenter
import app.books3.FunctionConsumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.functions.Action
import io.reactivex.internal.functions.Functions

// Action that clears a repository and reloads catalog issues for the current service/cid
class CatalogLoadRunnable(private val viewModel: IssuePresenter) : Action {
    override fun run() {
        (viewModel.lazyOptions.value as LatestIssuesRepository).clear()

        val state = viewModel.state2
        val source = state.mOrderState.service

        val cid = state.mOrderState.cid

        // Service and cid together form the repository key, and the same pair is used for the
        // state lookup and the first-page load.
        val key = Pair(source, cid)

        val repository = viewModel.lazyOptions.value as LatestIssuesRepository
        val pages = repository.getOrCreateState(key)
        repository.loadFirstPage(key, null)

        val scheduled =
            pages
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        val disposable =
            scheduled.subscribe(
                FunctionConsumer(2, IssueDateListLambda(viewModel)),
                Functions.ON_ERROR_MISSING,
                Functions.EMPTY_ACTION,
            )
        // Track disposable to manage lifecycle
        viewModel.newspaperDisposables.add(disposable)
    }
}
