/*
 * Rebuilds the hub sections whenever a resource arrives, whatever its status or data.
 */
package app.publications.hub

import app.core.Resource

class ReloadAfterResultLambda(private val viewModel: PublicationsHubViewModel) : (Resource<Any>) -> Unit {
    override fun invoke(it: Resource<Any>) {
        viewModel.buildSections()
    }

}
