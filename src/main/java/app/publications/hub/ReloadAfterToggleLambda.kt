/*
 * Rebuilds the hub sections for any flag value, including null.
 */
package app.publications.hub

internal class ReloadAfterToggleLambda(private val viewModel: PublicationsHubViewModel) : (Boolean?) -> Unit {
    override fun invoke(flag: Boolean?) {
        viewModel.buildSections()
    }

}
