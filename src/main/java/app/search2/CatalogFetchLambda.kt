/*
 * Second stage of the repository's catalog load. On a true flag it returns the caller's list
 * unchanged. Otherwise it reads the subscription status, runs ServiceFallbackLoader for the
 * service on the io scheduler, and searches the catalog with the outcome.
 */
package app.search2

import app.api.SubscriptionApi
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Newspaper
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single

class CatalogFetchLambda(
        private val catalogList: List<Newspaper>,
        private val service: Service,
        private val repository: CatalogRepository
) : (Boolean) -> Single<List<Newspaper>> {
    override fun invoke(isCatalogEmpty: Boolean): Single<List<Newspaper>> =
            if (isCatalogEmpty) {
                // Returning the caller's exact instance lets CatalogUpdateLambda detect this case
                // by reference.
                Single.just(catalogList)
            } else {
                (SubscriptionApi.subscriptionStatusStream(service) as Single<Boolean>).flatMap { ServiceFallbackLoader(service)(it) }
                        .subscribeOn(Schedulers.io())
                        .flatMap { CatalogSearchLambda(service, repository)(it) }
            }
}
