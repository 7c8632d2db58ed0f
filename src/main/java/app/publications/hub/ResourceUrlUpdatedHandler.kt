package app.publications.hub

import app.events.ResourceUrlUpdatedEvent
import logging.Logger2

internal class ResourceUrlUpdatedHandler(private val owner: PublicationsHubViewModel) : Function1<ResourceUrlUpdatedEvent, Unit> {
    override fun invoke(event: ResourceUrlUpdatedEvent) {
        // The books repository is cleared before the rebuild, so sections are built from fresh
        // book data.
        Logger2.Companion.setTag("BOOK")
        Logger2.Companion.info("ResourceUrlUpdated | subscribe")
        owner.booksRepository.clear()
        owner.buildSections()
    }
}
