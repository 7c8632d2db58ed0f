/*
 * Forwards every Resource, unchanged, to the search view model's handleResult.
 */
package app.publications.hub

import app.core.Resource

class ResultForwardLambda(private val searchViewModel: SearchViewModel2) :
    (Resource<*>) -> Unit {
    override fun invoke(it: Resource<*>) {
        searchViewModel.handleResult(it)
    }
}
