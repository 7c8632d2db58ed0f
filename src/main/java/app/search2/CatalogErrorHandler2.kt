/*
 * Error callback for the repository's catalog load: it builds an error Resource from the current
 * catalogState, stores it back and reports it.
 */
package app.search2

import com.evsanor.pressreader.android.core.catalog.Newspaper
import app.core.Resource

class CatalogErrorHandler2(private val repository: CatalogRepository, private val callback: (Resource<List<Newspaper>>) -> Unit) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        // The throwable is not read, and the message is an empty string.
        Resource.toError(repository.catalogState, "", true).also { error ->
            repository.catalogState = error
            callback(error)
        }
    }
}
