package app.publications.hub

import app.events.ResourceUrlUpdated
import logging.Logger2

/**
 * When resource URLs change, logs under the BOOK tag, then empties the books repository before
 * rebuilding the sections.
 */
internal class ResourceUrlUpdatedHandler(private val owner: PublicationsHubViewModel) : Function1<ResourceUrlUpdated, Unit> {
    override fun invoke(event: ResourceUrlUpdated) {
        Logger2.Companion.setTag("BOOK")
        Logger2.Companion.info("ResourceUrlUpdated | subscribe")
        owner.booksRepository.clear()
        owner.buildSections()
    }
}
