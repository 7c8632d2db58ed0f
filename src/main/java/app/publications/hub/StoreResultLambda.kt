package app.publications.hub

import app.core.Resource

/**
 * Passes every result, errors included, to handleLatestIssues.
 */
class StoreResultLambda(private val viewModel: PublicationViewModel) : (Resource<Any>) -> Unit {
    override fun invoke(it: Resource<Any>) {
        viewModel.handleLatestIssues(it)
    }

}
