package app.catalog4

import access.IssueAccessStatus
import billing2.NonEmptyMapPredicate
import com.evsanor.pressreader.android.ui.IssuePresenter
import io.reactivex.Single

class AccessStatusHandler(private val presenter: IssuePresenter) : Function1<IssueAccessStatus, Single<IssueAccessStatus>> {
    override fun invoke(issueAccessStatus: IssueAccessStatus): Single<IssueAccessStatus> {

        val googlePlayToken = presenter.state2.mOrderState.serviceResult.token

        // Only checked when billing is disabled in configuration and a token exists.
        if (!presenter.applicationConfiguration.config.billingEnabled && googlePlayToken != null) {
            val containsSingle = presenter.billingService
                .queryProductDetails(listOf(googlePlayToken)).map { NonEmptyMapPredicate(it) }

            // Blocks until product details return; a token with no matching product is cleared.
            if (!containsSingle.blockingGet()) {
                presenter.state2.mOrderState.serviceResult.token = null
            }
        }

        // The status passes through unchanged; only the order state is changed as a side effect.
        return Single.just(issueAccessStatus)
    }
}
