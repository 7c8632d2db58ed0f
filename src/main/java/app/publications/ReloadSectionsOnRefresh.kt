/*
 * Reruns loadContent on any items event, ignoring its contents.
 */
package app.publications

import app.events.ItemsEvent

class ReloadSectionsOnRefresh(
    private val viewModel: CatalogViewModel,
) : (ItemsEvent) -> Unit {
    override fun invoke(event: ItemsEvent) {
        viewModel.loadContent()
    }
}
