/*
 * Turns a failed article search into an error state on the view model, but only if that search is
 * still the one being shown.
 */
package app.search2

import app.core.Resource
import app.di.AppComponent3
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult

class ArticlesErrorHandler(val viewModel: SearchViewModel2, val query: Resource.Loading<ArticlesSearchResult>): Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        // A newer query replaces this loading value, so a late failure from an older request
        // changes nothing.
        if (viewModel.articlesSearchResult.value == query) {
            viewModel.articlesSearchResult.value = Resource.Error<ArticlesSearchResult>(AppComponent3.current().appContext.getString(
                R.string.error_contacting_server), true)
        }
    }
}
