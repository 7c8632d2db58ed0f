/*
 * Reruns loadContent for any resource it receives, whatever its status.
 */
package app.publications

import app.core.Resource

class ReloadSectionsOnSearch(
    private val viewModel: CatalogViewModel,
) : (Resource<*>) -> Unit {
    override fun invoke(result: Resource<*>) {
        viewModel.loadContent()
    }
}
