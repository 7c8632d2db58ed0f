package app.publications.hub

class RefreshRunnable(private val viewModel: PublicationsHubViewModel) : cu.a_2 {
    override fun run() {
        // Rebuilds all sections with no input.
        viewModel.buildSections()
    }
}
