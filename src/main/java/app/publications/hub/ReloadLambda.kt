/*
 * Ignores the status and passes mergeState()'s result to searchState.k.
 */
package app.publications.hub

class ReloadLambda(private val searchViewModel: SearchViewModel2) : (Any?) -> Unit {

    override fun invoke(status: Any?) {
        searchViewModel.searchState.k(searchViewModel.mergeState())
    }
}
