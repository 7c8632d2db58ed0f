package app.publications.hub

import app.events.CatalogItemsEvent

/**
 * Adapts ServiceLoadCallback to io.reactivex.functions.BiConsumer; either argument may be null.
 */
internal class ConsumerBridge(private val function: CatalogViewModel.ServiceLoadCallback) : io.reactivex.functions.BiConsumer<CatalogItemsEvent?, Throwable?> {

    override fun accept(t1: CatalogItemsEvent?, t2: Throwable?) {
        function(t1, t2)
    }
}
