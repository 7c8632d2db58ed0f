/*
 * Reports the repository's current titlesState to updateState, ignoring both the titles and the
 * throwable it receives.
 */
package app.catalog5

import app.core.Resource

class ResourceUpdater(
   val repository: CatalogRepository,
   val updateState: (Resource<List<String>>) -> Unit
) : (List<String>?, Throwable?) -> Unit {
    override fun invoke(titles: List<String>?, t: Throwable?) {
        updateState(repository.titlesState)
    }
}
