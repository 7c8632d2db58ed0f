/*
 * Derives the articles status for the search screen and posts it to the owner's
 * regionsLoadingFlag. The argument is ignored: each call rereads the publications and combined
 * sources, so it can run after either one changes.
 */
package app.publications.hub

import app.core.Resource
import app.core.isError
import app.core.isLoading
import app.core.isSuccess
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult

internal class ArticlesSearchHandler(private val owner: SearchViewModel2) : Function1<Any?, Unit> {
    override fun invoke(newValue: Any?) {
        val publications = owner.publicationsSource.getValue() as Resource<*>?
        val service = owner.combinedSource.getValue() as Resource<*>?
        val loadingFlag = owner.regionsLoadingFlag
        // A source counts as settled when it is non-null, not Idle, and either not loading or
        // already holding data. If neither source is settled, Loading is posted instead.
        if (publications != null && publications !is Resource.Idle && (!publications.isLoading || publications.data != null) ||
                service != null && service !is Resource.Idle && (!service.isLoading || service.data != null)) {
            // Only the publications source decides error and emptiness here, so an error in the
            // combined source still ends in Success.
            if (publications != null && publications.isError) {
                loadingFlag.postValue(Resource.Error((publications as Resource.Error<*>).message, false))
            } else {
                val searchResult = if (publications != null && publications.isSuccess) publications.data as ArticlesSearchResult? else null
                // A null items list is not treated as empty and falls through to Success. Only a
                // non-null empty list gets error_searching, formatted with the search text.
                if (publications != null && publications.isSuccess && searchResult != null && searchResult.items?.isEmpty() == true) {
                    val errorSearchingString = owner.resourcesManager.getString(R.string.error_searching)
                    val format = arrayOf<Any?>(owner.searchRepository.searchText)
                    loadingFlag.postValue(Resource.Error(String.format(errorSearchingString, *format), false))
                } else {
                    loadingFlag.postValue(Resource.Success(true, false))
                }
            }
        } else {
            loadingFlag.postValue(Resource.Loading<Any>(null))
        }
    }
}
