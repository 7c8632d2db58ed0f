/*
 * Success callback for a filtered load in CatalogLoader. It stores the outcome per filter in
 * resultsByFilter. If the loaded list is the same instance the load stage was given, the pending
 * state is kept. Otherwise the list becomes a success, reordered by moveMatchingToFront when the
 * filter's PubHub section asks for it. A filter flagged in loadingByFilter is then loaded again
 * through loadPapers.
 */
package app.search2

import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.moveMatchingToFront
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration
import com.evsanor.pressreader.android.publications.model.Type
import app.core.Resource

class CatalogResultLambda(
        private val viewModel: CatalogLoader,
        private val filter: NewspaperFilter,
        private val previousList: List<Newspaper>,
        private val pending: Resource<List<Newspaper>>,
        private val callback: Function1<Resource<List<Newspaper>>, Unit>) : Function1<List<Newspaper>?, Unit> {

    /**
     * Constant false, so the identity branch stores the pending state and makes no callback.
     */
    private val refresh: Boolean
        get() = false

    override fun invoke(list: List<Newspaper>?) {
        // Read before anything is stored; a true entry causes a reload after the result is
        // delivered.
        val wasLoading = viewModel.loadingByFilter[filter] ?: false
        // Reference check: CatalogLoadLambda returns the caller's own list when it skips loading.
        if (list === previousList) {
            viewModel.resultsByFilter[filter] = pending
            if (refresh) {
                callback(Resource.toError(pending, "", true))
            }
        } else {
            val sortedList = if (shouldPromoteLocals(filter)) {
                // A missing api or current result falls back to an empty title; list!! throws if
                // the load emitted null.
                moveMatchingToFront(viewModel.api?.currentResult?.title ?: "", list!!)
            } else {
                list!!
            }
            val result = Resource.toSuccess(pending, sortedList)
            viewModel.resultsByFilter[filter] = result
            callback(result)
        }
        if (wasLoading) {
            // The entry is removed before reloading, so this reload is not repeated unless the
            // flag is set again.
            viewModel.loadingByFilter.remove(filter)
            viewModel.loadPapers(filter, callback)
        }

    }

    /**
     * && binds before ||, so this is true only for a magazine filter with TopMagazines promotion
     * or a newspaper filter with TopNewspapers promotion.
     */
    private fun shouldPromoteLocals(filter: NewspaperFilter) =
            filter.type === Newspaper.NewspaperType.Magazine && PubHubConfiguration.isPromoteLocals(Type.TopMagazines) ||
                    filter.type === Newspaper.NewspaperType.Newspaper && PubHubConfiguration.isPromoteLocals(Type.TopNewspapers)
}
