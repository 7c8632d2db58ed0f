package app.publications.hub

import app.events.ResultEvent

class ReloadOnResultHandler(private val viewModel: PublicationsHubViewModel) : (ResultEvent) -> Unit {
    override fun invoke(it: ResultEvent) {
        // Every result event triggers a full rebuild, whatever its outcome.
        viewModel.buildSections()
    }
}
