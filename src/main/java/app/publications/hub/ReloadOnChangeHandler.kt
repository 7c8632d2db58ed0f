/*
 * Change listener that ignores the resource it receives and has the view model rebuild its
 * sections.
 */
package app.publications.hub

import app.core.Resource

class ReloadOnChangeHandler(private val viewModel: PublicationsHubViewModel) : (Resource<*>) -> Unit {
    override fun invoke(it: Resource<*>) {
        viewModel.buildSections()
    }
}
