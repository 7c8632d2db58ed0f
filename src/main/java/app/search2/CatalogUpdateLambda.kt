/*
 * Success callback for the repository's catalog load. A reference-identical list restores the
 * saved pre-load state. Any other non-null list becomes a success built from the current state.
 * After either branch, a pending refresh is run.
 */
package app.search2

import com.evsanor.pressreader.android.core.catalog.Newspaper
import app.core.Resource

class CatalogUpdateLambda(
        private val catalogList: List<Newspaper>,
        private val repository: CatalogRepository,
        private val result: Resource<List<Newspaper>>,
        private val callback: (Resource<List<Newspaper>>) -> Unit
) : (List<Newspaper>?) -> Unit {

    override fun invoke(list: List<Newspaper>?) {
        // The very list handed in means the catalog was empty: restore the earlier state.
        if (list === catalogList) {
            repository.catalogState = result
            callback(result)
        } else if (list != null) {
            val success = Resource.toSuccess(repository.catalogState, list)
            repository.catalogState = success
            callback(success)
        }
        if (repository.pendingRefresh) {
            // Cleared before calling loadCatalog so the replay runs once.
            repository.pendingRefresh = false
            repository.loadCatalog(callback)
        }
    }
}
