/*
 * Action that rebuilds the view model's sections each time it runs.
 */
package app.publications.hub

class RefreshRunnable(private val viewModel: PublicationsHubViewModel) : io.reactivex.functions.Action {
    override fun run() {
        viewModel.buildSections()
    }
}
