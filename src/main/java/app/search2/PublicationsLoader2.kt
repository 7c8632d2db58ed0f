/*
 * Supplies a search's newspapers as a Single. It emits the given list unsorted when the
 * subscription service is ignored; otherwise it emits the first catalog load for the filter,
 * sorted by PublicationsListFilter.
 */
package app.search2

import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class PublicationsLoader2(
    val dataInfos: List<Newspaper>,
    val owner: LatestIssuesRepository,
    val filter: NewspaperFilter
) : Function1<Boolean, io.reactivex.Single<List<Newspaper>>> {

    override fun invoke(ignoreSubscriptionService: Boolean): io.reactivex.Single<List<Newspaper>> =
        if (ignoreSubscriptionService) {
            io.reactivex.Single.just(dataInfos)
        } else {
            // If the catalog stream completes without emitting, the Single fails with
            // NoSuchElementException.
            owner.catalogApi.value.loadNewspapers(filter).firstOrError()
                .map { PublicationsListFilter(filter).invoke(it) as List<Newspaper> }
        }
}
