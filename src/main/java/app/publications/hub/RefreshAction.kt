/*
 * Event callback that rebuilds the hub's sections on each ItemsRefreshEvent; any other event fails
 * the cast.
 */
package app.publications.hub

import app.events.ItemsRefreshEvent

class RefreshAction(
    private val viewModel: PublicationsHubViewModel
) : (Any?) -> Unit {

    override fun invoke(event: Any?) {
        val itemsRefreshEvent = event as ItemsRefreshEvent
        viewModel.buildSections()
    }
}
