/*
 * Reruns loadContent on any unsubscribe event, ignoring the event's contents.
 */
package app.publications

import app.events.UnsubscribeEvent

class ReloadSectionsOnUnsubscribe(
    private val viewModel: CatalogViewModel,
) : (UnsubscribeEvent) -> Unit {
    override fun invoke(event: UnsubscribeEvent) {
        viewModel.loadContent()
    }
}
