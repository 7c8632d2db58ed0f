package app.search2

import app.catalog.CatalogManagers
import com.evsanor.pressreader.android.core.Service
import java.util.concurrent.Callable

class ServiceCatalogCallable(private val service: Service) : Callable<Boolean> {

    /**
     * Whether the service's stored catalog is empty, which decides whether CatalogLoadLambda loads
     * the papers.
     */
    override fun call() = CatalogManagers.getManager(service, false).isCatalogEmpty()
}
