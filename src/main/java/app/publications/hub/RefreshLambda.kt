/*
 * Rebuilds sections for any emitted value, including null.
 */
package app.publications.hub

class RefreshLambda(private val viewModel: PublicationsHubViewModel) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        viewModel.buildSections()
    }
}
