/*
 * Ignores the incoming Resource and sets the mediator's value from mapSearchState at once through
 * value, so it has to be invoked on the main thread.
 */
package app.publications.hub

import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import app.core.Resource

class SearchResultPostLambda(private val result: androidx.lifecycle.MediatorLiveData<Resource<PublicationsSearchResult>>, private val searchViewModel: SearchViewModel2) :
    (Resource<*>) -> Unit {
    override fun invoke(value: Resource<*>) {
        result.value = searchViewModel.mapSearchState()
    }
}
