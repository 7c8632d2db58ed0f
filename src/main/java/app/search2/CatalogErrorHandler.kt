/*
 * Error callback for a catalog section load. It turns the held resource into an error with an
 * empty message and the flag true. It stores that error in the owner's sectionLoads under the
 * service and section key, then passes it to the callback.
 */
package app.search2

import app.core.Resource
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.publications.model.Section
import com.evsanor.pressreader.android.core.catalog.Newspaper

class CatalogErrorHandler(
    private val resultHolder: Resource<List<Newspaper>>,
    private val owner: LatestIssuesRepository,
    private val key: Pair<com.evsanor.pressreader.android.core.Service, Section>,
    private val callback: (Resource<List<Newspaper>>) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        val toUpdate = Resource.toError(resultHolder, "", true)
        owner.sectionLoads[key] = toUpdate
        callback(toUpdate)
    }
}
