/*
 * Ignores the update's content and makes the view model republish its combined state.
 */
package app.channels2

import app.core.Resource

class RefreshOnUpdate(
    val viewModel: ChannelsViewModel
) : (Resource<*>) -> Unit {
    override fun invoke(update: Resource<*>) {
        viewModel.publishCombinedState()
    }
}
