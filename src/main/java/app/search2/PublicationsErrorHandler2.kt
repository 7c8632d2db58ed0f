/*
 * Error branch of SearchViewModel's publications search, where the expected loading state may be
 * null.
 */
package app.search2

import app.core.Resource
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult

class PublicationsErrorHandler2(val viewModel: SearchViewModel, val query: Resource.Loading<PublicationsSearchResult>?) : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        // With a null query this matches only when results holds null, and the let then leaves it
        // null.
        if (viewModel.results.value == query) {
            viewModel.results.value = viewModel.results.value?.let {
                Resource.toError(it, "", true)
            }
        }
    }
}
