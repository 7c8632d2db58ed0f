/*
 * After a failed article search, sets the owner's result to an error holding the localized
 * error_contacting_server text. This happens only when the current value still equals the given
 * loading resource. A null holder matches only a null current value.
 */
package app.search2

import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import app.core.Resource
import app.di.AppComponent3

class SearchErrorHandler(
    private val owner: SearchViewModel2,
    private val resultHolder: Resource.Loading<ArticlesSearchResult>?
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        val currentValue = owner.articlesSearchResult.value
        if (currentValue == resultHolder) {
            val ctx = AppComponent3.current().appContext
            owner.articlesSearchResult.value = Resource.Error(ctx.getString(R.string.error_contacting_server), true)
        }
    }
}
