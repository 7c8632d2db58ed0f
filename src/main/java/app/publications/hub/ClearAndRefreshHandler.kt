/*
 * Empties the books repository before rebuilding the hub sections. The event value itself is not
 * read.
 */
package app.publications.hub

import app.events.ServicePairEvent

internal class ClearAndRefreshHandler(private val owner: PublicationsHubViewModel) : Function1<ServicePairEvent?, Unit> {
    override fun invoke(event: ServicePairEvent?) {
        owner.booksRepository.clear()
        owner.buildSections()
    }
}
