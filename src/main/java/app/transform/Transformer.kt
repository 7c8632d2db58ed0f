package app.transform

import app.di.AppComponent3
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.createAllFilter
import com.evsanor.pressreader.android.publications.model.SearchSorting
import interests.Publication2
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import transform.Position

/**
 * The publications search over the local catalog: the titles of the service whose search text holds
 * the query, in the chosen order, a page of pageSize.index titles from the offset on.
 */
class Transformer(private val pageSize: Position) {

    fun searchPublications(service: Service?, query: String, offset: Int, sorting: SearchSorting): Single<List<Publication2>> =
        Single.fromCallable {
            val filter = createAllFilter().apply {
                services = listOfNotNull(service)
                filterKeyword = query
            }
            val found = AppComponent3.current().getBookDb().loadNewspapers(filter, null)
            // Relevance keeps the catalog's own order.
            when (sorting) {
                SearchSorting.Alphabet -> found.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.title ?: "" })
                SearchSorting.PublishingDate -> found.sortedByDescending { it.latestIssueDate }
                else -> found
            }.drop(offset).take(pageSize.index).map {
                Publication2(null, it.title, it.cid, null, it.latestIssueDate, it.isFree())
            }
        }.subscribeOn(Schedulers.io())
}
