/*
 * Removes the loading and categories observers from the view model's sourceSearchResults when
 * invoked. If viewModelRef yields no view model, or it has no source, nothing is removed.
 */
package app.publications.ui3

import androidx.lifecycle.Observer
import app.core.Resource
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestsView
import interests.Interest

class SearchInterestsObserverLambda(
    private val interestsView: SearchResultsInterestsView,
    private val loadingObserver: Observer<Resource<*>>,
    private val categoriesObserver: Observer<Resource<*>>,
): () -> Unit {
    override fun invoke() {
        interestsView.viewModelRef.get()?.sourceSearchResults?.removeObserver(loadingObserver)
        interestsView.viewModelRef.get()?.sourceSearchResults?.removeObserver(categoriesObserver)
    }
}
