package app.publications.hub

import app.events.CatalogItemsEvent

/**
 * Answers a catalog items event with the books repository's cached issues; the event content is
 * not read.
 */
internal class ProvideItemsHandler(private val owner: PublicationsHubViewModel) : Function1<CatalogItemsEvent, Any?> {
    override fun invoke(event: CatalogItemsEvent): Any? {
        return owner.booksRepository.getCachedIssues()
    }
}
