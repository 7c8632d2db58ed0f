/*
 * Result callback for a catalog section load. It stores the outcome in the owner's sectionLoads
 * and notifies the caller. If a refresh was flagged for this key, it clears the flag and starts
 * another load through getSectionIssues with the same callback.
 */
package app.search2

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.publications.model.Section
import app.core.Resource

class CatalogResultHandler(
    private val owner: LatestIssuesRepository,
    private val key: Pair<com.evsanor.pressreader.android.core.Service, Section>,
    private val originalList: List<Newspaper>?,
    private val resultHolder: Resource<List<Newspaper>>,
    private val callback: (Resource<List<Newspaper>>) -> Unit
) : (List<Newspaper>?) -> Unit {
    override fun invoke(result: List<Newspaper>?) {
        // The flag is read before the callback runs, so a flag set during the callback is not
        // acted on until the next result.
        val needsRefresh = owner.sectionRefreshFlags[key] ?: false
        val currentMap = owner.sectionLoads

        when {
            // This is an identity check. When the loader returns the same list instance it was
            // given, the stored resource is kept as it is instead of a new success being built. A
            // null result changes nothing.
            result === originalList -> {
                currentMap[key] = resultHolder
                callback(resultHolder)
            }
            result != null      -> {
                val updated = Resource.toSuccess(resultHolder, result)
                currentMap[key] = updated
                callback(updated)
            }
            else                -> {
            }
        }

        if (needsRefresh) {
            owner.sectionRefreshFlags.remove(key)
            owner.getSectionIssues(key, callback)
        }
    }
}
