/*
 * Handles a failed titles load by mapping the throwable through ErrorMapper. It stores the
 * resulting error in the repository's filteredState and hands the same resource to the listener.
 */
package app.catalog5

import com.evsanor.pressreader.android.core.catalog.Newspaper
import app.core.Resource
import app.support.ErrorMapper

class ErrorResultHandler(
    private val repository: CatalogRepository,
    private val listener: (Resource<List<Newspaper>>) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        val error: Resource<List<Newspaper>> = ErrorMapper.toError(t, repository.resourcesManager)
        // The state is written before the listener runs, so a listener that reads the repository
        // sees the error.
        repository.filteredState = error
        listener(error)
    }
}
