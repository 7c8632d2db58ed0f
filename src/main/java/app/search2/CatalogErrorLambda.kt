/*
 * Error callback for a filtered catalog load in CatalogLoader. It turns the result captured before
 * the load into an error and caches it under the filter in resultsByFilter before calling back.
 */
package app.search2

import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import app.core.Resource

class CatalogErrorLambda(
        private val result: Resource<List<Newspaper>>,
        private val viewModel: CatalogLoader,
        private val filter: NewspaperFilter,
        private val callback: (Resource<List<Newspaper>>) -> Unit
) : Function1<Throwable, Unit> {

    override fun invoke(throwable: Throwable) {
        // The error comes from the captured result rather than from live state, and the flag
        // passed is false.
        Resource.toError(result, "", false).also { error ->
            viewModel.resultsByFilter[filter] = error
            callback(error)
        }
    }
}
