/*
 * On any result, passes mergeState()'s result to searchState.k.
 */
package app.publications.hub

class ServiceChangedLambda(private val viewModel: SearchViewModel2) :
    (Any?) -> Unit {
    override fun invoke(result: Any?) {
        viewModel.searchState.k(viewModel.mergeState())
    }
}
