/*
 * Narrows an access status's IAP products to skus found through the billing service's product
 * details query. A status with no skus is passed on without a query.
 */
package app.catalog4

import access.IssueAccessStatus
import billing2.SkuKeyExtractor
import com.evsanor.pressreader.android.ui.IssuePresenter
import io.reactivex.Single

class SkuListLoader(private val presenter: IssuePresenter) : Function1<IssueAccessStatus,Single<out IssueAccessStatus>> {
    override fun invoke(issueAccessStatus: IssueAccessStatus): Single<out IssueAccessStatus> {
        return if (issueAccessStatus.skus().isEmpty()) {
            Single.just(issueAccessStatus)
        } else {
            presenter.billingService.queryProductDetails(issueAccessStatus.skus())
                .map { SkuKeyExtractor(it) }
                .map { IapProductFilter(issueAccessStatus)(it) }
        }
    }
}
