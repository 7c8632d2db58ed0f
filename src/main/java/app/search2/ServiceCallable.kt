/*
 * Callable that gets the catalog manager for the given service and returns the string its load
 * produces.
 */
package app.search2

import app.catalog.CatalogManagers
import com.evsanor.pressreader.android.core.Service
import java.util.concurrent.Callable

class ServiceCallable(private val service: Service) : Callable<String> {

    override fun call() = CatalogManagers.getManager(service, false).load()
}
