/*
 * Derives the publications status for the search screen and posts it to newspapersLoadingFlag.
 * Like ArticlesSearchHandler, it rereads both sources on each call. Here, however, the combined
 * source decides error and emptiness, and the publications source only counts toward being
 * settled.
 */
package app.publications.hub

import app.core.Resource
import app.core.isError
import app.core.isLoading
import app.core.isSuccess
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult

internal class PublicationsSearchHandler(private val owner: SearchViewModel2) : Function1<Any?, Unit> {
    override fun invoke(newValue: Any?) {
        val publications = owner.publicationsSource.getValue() as Resource<*>?
        val service = owner.combinedSource.getValue() as Resource<*>?
        val loadingFlag = owner.newspapersLoadingFlag
        // A source is settled when it is non-null, not Idle, and either not loading or already
        // holding data. If neither source is settled, Loading is posted.
        if (publications != null && publications !is Resource.Idle && (!publications.isLoading || publications.data != null) ||
                service != null && service !is Resource.Idle && (!service.isLoading || service.data != null)) {
            val resources = owner.resourcesManager
            if (service != null && service.isError) {
                val errorMessage = (service as Resource.Error<*>).message
                // A blank message, for example one made only of spaces, is replaced by the generic
                // server error text.
                val msg = if (errorMessage.trim().isEmpty()) resources.getString(R.string.error_contacting_server) else errorMessage
                loadingFlag.postValue(Resource.Error(msg, false))
            } else {
                if (service != null && service.isSuccess) {
                    val searchResult = service.data as PublicationsSearchResult?
                    val results: List<Newspaper>? = searchResult?.newspapers?.data
                    // A null result, missing newspapers data or an empty list all count as no
                    // match. The error_searching text is formatted with the search text, and the
                    // method returns before Success is posted.
                    if (searchResult == null || results == null || results.isEmpty()) {
                        val errorSearchingString = resources.getString(R.string.error_searching)
                        val format = arrayOf<Any?>(owner.searchRepository.searchText)
                        loadingFlag.postValue(Resource.Error(String.format(errorSearchingString, *format), false))
                        return
                    }
                }
                // Reached when the combined source is not in error and is either not a success or
                // has newspapers. This includes the case where only the publications source is
                // settled.
                loadingFlag.postValue(Resource.Success(true, false))
            }
        } else {
            loadingFlag.postValue(Resource.Loading<Any>(null))
        }
    }
}
