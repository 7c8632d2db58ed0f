/*
 * Reruns loadContent on any catalog items event, ignoring the event's contents.
 */
package app.publications

import app.events.CatalogItemsEvent

class ReloadSectionsOnSubscribe(
    private val viewModel: CatalogViewModel,
) : (CatalogItemsEvent) -> Unit {
    override fun invoke(event: CatalogItemsEvent) {
        viewModel.loadContent()
    }
}
