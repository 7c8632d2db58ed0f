/*
 * Reloads content for the keyword of the search repository's current filter each time it runs.
 */
package app.publications.hub

class ReloadRunnable(private val owner: PublicationsHubViewModel2) : io.reactivex.functions.Action {
    override fun run() {
        owner.loadContent(owner.searchRepository.currentFilter.filterKeyword)
    }
}
