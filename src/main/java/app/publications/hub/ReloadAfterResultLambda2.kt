/*
 * Rebuilds the hub sections for every resource received, ignoring its status and data.
 */
package app.publications.hub

import app.core.Resource

class ReloadAfterResultLambda2(private val viewModel: PublicationsHubViewModel) : (Resource<Any>) -> Unit {
    override fun invoke(it: Resource<Any>) {
        viewModel.buildSections()
    }

}
