/*
 * Turns the list from the fallback stage into a newspaper query. It builds a NewspaperFilter with
 * All mode, an empty string, the catalog's cids and this one service. It then loads through the
 * repository database and maps the first emission with RegionFilterMapper.
 */
package app.search2

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration
import com.evsanor.pressreader.android.publications.model.Type
import com.evsanor.pressreader.android.publications.model.toNewspaperFilterSortType
import io.reactivex.Single

class CatalogSearchLambda(
        private val service: Service,
        private val repository: CatalogRepository) : (List<Newspaper>) -> Single<List<Newspaper>> {
    override fun invoke(fullCatalog: List<Newspaper>): Single<List<Newspaper>> =
            if (fullCatalog.isNotEmpty()) {
                val region = NewspaperFilter.FilterMode.All
                // Takes the sort of the first PubHub section of type Categories, converted to a
                // filter sort. Without such a section or sort, it uses Rate.
                val sort = PubHubConfiguration.pubHubConfiguration.items.find { section -> section.type in listOf(Type.Categories) }?.sort?.toNewspaperFilterSortType()
                        ?: NewspaperFilter.SortOrder.Rate
                val filter = NewspaperFilter(region, "", sort, cidList = fullCatalog.map { it.cid }, services = listOf(service))
                repository.lazyFactory.value.loadNewspapers(filter).firstOrError().map(RegionFilterMapper(filter)) as Single<List<Newspaper>>
            } else {
                // Empty input skips the query. emptyList is a different instance from the caller's
                // list, so CatalogUpdateLambda stores it as a success.
                Single.just(emptyList())
            }
}
