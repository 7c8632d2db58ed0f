/*
 * On any value, sets the hub items to a non-cached Loading state.
 */
package app.publications.hub

import app.core.Resource

class ResetSearchStateLambda(private val viewModel: PublicationsHubViewModel) :
    (Any?) -> Unit {
    override fun invoke(it: Any?) {
        viewModel.hubItems.value = Resource.Loading(cached = false)
    }
}
