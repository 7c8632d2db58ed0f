/*
 * Derives one status for the articles loading flag from four view-model sources: the article
 * results, the combined publications result, source results and suggestions. Source results count
 * only in interestsMode, and suggestions only while filtering. invoke ignores its event, tests the
 * cases in a fixed order and writes the first that fits. Everything empty gives Loading; failed or
 * empty searches give an Error with a message and a boolean; any other state gives Success.
 */
package app.publications.hub

import app.core.Resource
import app.core.dataOrNull
import app.core.isError
import app.core.isSuccess
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult

class SearchStateUpdater(
    val viewModel: SearchViewModel2
) : (Any?) -> Unit {

    override fun invoke(event: Any?) {
        val host = viewModel
        val result = host.publicationsSource.value
        val state = host.combinedSource.value
        val state1 = host.sourceSearchResults.value
        val state2 = host.suggestionsState.value
        // All values are read once up front, so every case below tests the same snapshot of the
        // LiveData values.
        val empty = SearchViewModel2.isEmptyState(result)
        val match = host.interestsMode
        val resourcesManager = host.resourcesManager
        val searchRepository = host.searchRepository

        // Everything that counts is empty per isEmptyState, so the search is still loading. A
        // source switched off by its mode counts as empty here.
        if (empty && SearchViewModel2.isEmptyState(state) && (!match || SearchViewModel2.isEmptyState(state1)) && (!host.filtering || SearchViewModel2.isEmptyState(state2))) {
            host.articlesLoadingFlag.value = Resource.Loading(null)
            return
        }
        // The article search and every counted side source failed. The article error's message is
        // reported unless the combined result still carries newspapers.
        if (result != null && result.isError
            && (!match || state1 != null && state1.isError)
            && (!host.filtering || state2 != null && state2.isError)
        ) {
            // A null result, or a null or empty newspaper list, counts as no newspapers. Only a
            // non-empty list lets control fall through to the later cases.
            val p = state.dataOrNull as PublicationsSearchResult?
            if (p == null || (p.newspapers == null || p.newspapers!!.data == null
                        || !p.newspapers!!.data!!.isNotEmpty())
            ) {
                host.articlesLoadingFlag.value = Resource.Error((result as Resource.Error<*>).message, false)
                return
            }
        }
        // Articles are missing, idle or belong to another query
        if ((result == null || result is Resource.Idle
                    || result.isSuccess && (result.data as ArticlesSearchResult?)?.query != searchRepository.searchText)
            && (!match || state1 != null && state1.isError)
            && (!host.filtering || state2 != null && state2.isError) && state != null && state.isError
        ) {
            // A stale result is one whose query differs from searchRepository.searchText, for
            // example a result for "cat" while the text is now "cats". With the combined result
            // also failed, the server-contact message is shown.
            host.articlesLoadingFlag.value = Resource.Error(resourcesManager.getString(
                R.string.error_contacting_server), true)
            return
        }
        // The article condition is the same as above, but the combined search succeeded and each
        // counted side source succeeded empty.
        if ((result == null || result is Resource.Idle
                    || result.isSuccess && (result.data as ArticlesSearchResult?)?.query != searchRepository.searchText)
            && (!match || state1 != null && state1.isSuccess && state1.data?.isEmpty() == true)
            && (!host.filtering || state2 != null && state2.isSuccess && state2.data?.isEmpty() == true)
            && state != null && state.isSuccess
        ) {
            // With no newspapers either, the search text is formatted into the searching-error
            // string and paired with true.
            val p = state.data as PublicationsSearchResult?
            if (p == null || (p.newspapers == null || p.newspapers!!.data == null
                        || !p.newspapers!!.data!!.isNotEmpty())
            ) {
                host.articlesLoadingFlag.value = Resource.Error(java.lang.String.format(
                    resourcesManager.getString(R.string.error_searching),
                    searchRepository.searchText),
                    true)
                return
            }
        }
        // An empty item list is required here; a null list does not count. The same searching
        // error is then sent, but paired with false.
        if (result != null && result.isSuccess) {
            val r = result.data as ArticlesSearchResult?
            if (r != null && r.items != null && r.items!!.isEmpty()) {
                if (!match || state1 != null && state1.isSuccess && state1.data?.isEmpty() == true) {
                    if (!host.filtering || state2 != null && state2.isSuccess && state2.data?.isEmpty() == true) {
                        if (state != null && state.isSuccess) {
                            val p = state.data as PublicationsSearchResult?
                            if (p == null || (p.newspapers == null || p.newspapers!!.data == null
                                        || !p.newspapers!!.data!!.isNotEmpty())
                            ) {
                                host.articlesLoadingFlag.value = Resource.Error(java.lang.String.format(
                                    resourcesManager.getString(R.string.error_searching),
                                    searchRepository.searchText),
                                    false)
                                return
                            }
                        }
                    }
                }
            }
        }
        // Through dataOrNull this reads the data whatever the state. It reports a network error
        // only if the articles are empty, no newspapers are present and at least one source is in
        // error.
        val res = result.dataOrNull as ArticlesSearchResult?
        if (res != null && res.items != null && res.items!!.isEmpty()) {
            if (!match || state1.dataOrNull?.isEmpty() == true) {
                if (!host.filtering || state2.dataOrNull?.isEmpty() == true) {
                    val p = state.dataOrNull as PublicationsSearchResult?
                    if ((p == null || p.newspapers == null || p.newspapers!!.data == null || !p.newspapers!!.data!!.isNotEmpty())
                        && (result != null && result.isError
                                || match && state1 != null && state1.isError || state != null && state.isError)
                    ) {
                        host.articlesLoadingFlag.value = Resource.Error(resourcesManager.getString(R.string.error_network_error), false)
                        return
                    }
                }
            }
        }
        // Any state not caught above ends as Success(true, false).
        host.articlesLoadingFlag.value = Resource.Success(true, false)
    }
}
