package app.publications.hub

import app.events.ResourceUrlUpdatedEvent
import app.download2.PublicationsCatalogResource

/**
 * True only for URL updates to the book catalog resource.
 */
object AreaEqualsMatcher2 : (ResourceUrlUpdatedEvent) -> Boolean {
    override fun invoke(it: ResourceUrlUpdatedEvent): Boolean =
        it.serviceName == PublicationsCatalogResource.BOOK_CATALOG.key
}
