package app.publications.hub

import app.core.Resource

/**
 * Rebuilds the hub sections whenever a resource arrives, whatever its state or data.
 */
internal class RefreshOnResultHandler(private val owner: PublicationsHubViewModel) : Function1<Resource<*>, Unit> {
    override fun invoke(resource: Resource<*>) {
        owner.buildSections()
    }
}
