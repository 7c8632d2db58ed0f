package app.publications.hub

import app.events.ResourceUrlUpdated
import app.download2.ResourceItem.PublicationsCatalogResource

/**
 * True only for URL updates to the book catalog resource.
 */
object AreaEqualsMatcher : (ResourceUrlUpdated) -> Boolean {
    override fun invoke(it: ResourceUrlUpdated): Boolean =
        it.serviceName == PublicationsCatalogResource.BOOK_CATALOG.key
}
