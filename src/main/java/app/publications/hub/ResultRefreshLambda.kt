/*
 * Rebuilds sections for any result, ignoring the value passed in.
 */
package app.publications.hub

class ResultRefreshLambda(private val viewModel: PublicationsHubViewModel) :
    (Any?) -> Unit {
    override fun invoke(it: Any?) {
        viewModel.buildSections()
    }
}
