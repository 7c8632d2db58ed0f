/*
 * Mediator source callback that ignores the incoming Resource and sets the mediator's value from
 * mapSearchState. Setting value directly means it must run on the main thread.
 */
package app.publications.hub

import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import app.core.Resource

class SearchResultLambda(private val result: androidx.lifecycle.MediatorLiveData<Resource<PublicationsSearchResult>>, private val searchViewModel: SearchViewModel2) :
    (Resource<*>) -> Unit {
    override fun invoke(value: Resource<*>) {
        result.value = searchViewModel.mapSearchState()
    }
}
