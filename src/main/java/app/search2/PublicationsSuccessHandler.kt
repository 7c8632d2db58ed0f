/*
 * Publishes a publications search result to the view model while its loading state is still
 * current.
 */
package app.search2

import app.core.Resource
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult

class PublicationsSuccessHandler(val viewModel: SearchViewModel, val query: Resource.Loading<PublicationsSearchResult>?) : Function1<PublicationsSearchResult, Unit> {
    override fun invoke(it: PublicationsSearchResult) {
        if (viewModel.results.value == query) {
            val full = it.newspapers.data?.let {
                // Exactly 18 newspapers sets cached to true; 17 or 19 newspapers, or null data,
                // gives false.
                it.size == 18
            } ?: false
            viewModel.results.value = Resource.Success(
                data = it,
                cached = full
            )
        }
    }
}
