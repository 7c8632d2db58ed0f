package app.search2

import app.api.SearchApi
import app.core.Resource

/**
 * Posts the recommended search terms of a suggestion request as the view model's suggestions.
 */
class MediaElement(private val viewModel: SearchViewModel2) : Function1<Any?, Unit> {
    override fun invoke(terms: Any?) {
        terms as List<SearchApi.SearchTerm>
        viewModel.suggestions.value = Resource.Success(terms, false)
    }
}
