/*
 * Predicate that is true only when the event's service name equals the name of
 * ResourceItem.BOOK_CATALOG.
 */
package app.publications.hub

import app.events.ResourceUrlUpdated
import app.download2.ResourceItem

object AreaEqualsMatcher : (ResourceUrlUpdated) -> Boolean {
    override fun invoke(it: ResourceUrlUpdated): Boolean =
        it.serviceName == ResourceItem.BOOK_CATALOG.name
}
