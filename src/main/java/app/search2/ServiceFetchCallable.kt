/*
 * When called, gets the service's catalog manager and returns its catalog as Any, on whatever
 * thread calls it.
 */
package app.search2

import app.catalog.CatalogManagers
import com.evsanor.pressreader.android.core.Service
import java.util.concurrent.Callable

class ServiceFetchCallable(private val service: Service) : Callable<Any> {
    override fun call(): Any {
        val manager = CatalogManagers.getManager(service, false)
        return manager.getCatalog()
    }
}
