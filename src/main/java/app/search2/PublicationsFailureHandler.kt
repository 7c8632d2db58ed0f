/*
 * Error branch of PublicationsLoader's load: it moves the loader's state to an error and reports
 * it through completion.
 */
package app.search2

import app.catalog.Category
import app.core.Resource

class PublicationsFailureHandler(val loader: PublicationsLoader, val completion: (Resource<List<Category>>) -> Unit) : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        loader.state = Resource.toError(loader.state, "", true)
        completion(loader.state)
    }
}
