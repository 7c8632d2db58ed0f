package app.publications.hub

import app.events.CatalogItemsEvent

/**
 * Adapts ServiceLoadCallback to cu.b_2; either argument may be null.
 */
internal class ConsumerBridge(private val function: CatalogViewModel.ServiceLoadCallback) : cu.b_2<CatalogItemsEvent?, Throwable?> {

    override fun accept(t1: CatalogItemsEvent?, t2: Throwable?) {
        function(t1, t2)
    }
}
