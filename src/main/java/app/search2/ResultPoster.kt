/*
 * Posts a list of suggestion terms as a Success state; the input must be that list, or the cast
 * throws.
 */
package app.search2

import app.api.SearchApi
import app.core.Resource

class ResultPoster(val owner: SearchViewModel2) : Function1<Any?, Unit> {

    override fun invoke(terms: Any?) {
        terms as List<SearchApi.SearchTerm>
        owner.suggestions.setValue(Resource.Success(terms, false))
    }
}
