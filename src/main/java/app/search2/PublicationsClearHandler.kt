/*
 * When a publications search fails, turns the current result into an error with an empty message.
 */
package app.search2

import app.core.Resource
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult

class PublicationsClearHandler(val viewModel: SearchViewModel, val expectedQuery: Resource.Loading<PublicationsSearchResult>) : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        // Acts only while the loading state it was built with is still current, and the let skips
        // a null value.
        if (viewModel.results.value == expectedQuery) {
            viewModel.results.value = viewModel.results.value?.let {
                Resource.toError(it, "", true)
            }
        }
    }
}
