/*
 * Success branch of PublicationsLoader's load. It stores the outcome on the loader, reports it
 * through completion, then runs one queued load if a request came in meanwhile.
 */
package app.search2

import app.catalog.Category
import app.core.Resource

class PublicationsUpdateHandler(
    val list: List<Category>,
    val loader: PublicationsLoader,
    val query: Resource<List<Category>>,
    val completion: (Resource<List<Category>>) -> Unit) : Function1<Pair<List<Category>, String>, Unit> {
    override fun invoke(it: Pair<List<Category>, String>) {
        // The untouched placeholder list means nothing was loaded, so the previous state is restored
        if (it.first === list) {
            loader.state = query
        } else {
            // Only a real load updates the loader's query, using the string that ResultBuilder
            // zipped in.
            loader.query = it.second
            loader.state = Resource.Success<List<Category>>(it.first, false)
        }
        completion(loader.state)
        // If the earlier Idle state was restored, the repeat call starts a fresh load; after
        // Success it does nothing.
        if (loader.loading) {
            loader.loading = false
            loader.loadPublications(completion)
        }
    }
}
