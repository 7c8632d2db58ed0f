/*
 * Reruns loadContent when invoked, regardless of the reported resource.
 */
package app.publications

import app.core.Resource

class ReloadSectionsOnUpdate(
    private val viewModel: CatalogViewModel,
) : (Resource<*>) -> Unit {
    override fun invoke(result: Resource<*>) {
        viewModel.loadContent()
    }
}
