/*
 * Serves two bindings with one Dagger factory: id 0 builds a CatalogApi service from the provided
 * OnlineServicesApi, and any other id wraps the provided DatabaseHelper in a new IssueArticlesDao.
 */
package di.providers

import dagger.internal.Factory
import dagger.internal.Provider
import app.core.DatabaseHelper
import app.db.IssueArticlesDao
import app.network3.OnlineServicesApi
import catalog.CatalogApi
import dagger.internal.Preconditions

class IndexedProviderFactory(
    private val module: Any,
    private val provider: Provider<*>,
    private val id: Int
) : Factory<Any> {
    // id selects which dependency this factory builds
    override fun get(): Any = when (id) {
        0 -> {
            // The provider must yield the type that id expects, or this cast throws.
            val api = (provider.get() as OnlineServicesApi).createService(CatalogApi::class.java)
            Preconditions.checkNotNullFromProvides(api)
            api
        }
        else -> IssueArticlesDao(provider.get() as DatabaseHelper)
    }
}
