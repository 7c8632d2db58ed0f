/*
 * Returns the given service's catalog from its catalog manager, running on the calling thread.
 */
package app.search2

import app.catalog.CatalogManagers
import com.evsanor.pressreader.android.core.Service
import java.util.concurrent.Callable

class ServiceLoadCallable(private val service: Service) : Callable<Any> {
    override fun call(): Any {
        val manager = CatalogManagers.getManager(service, false)
        return manager.getCatalog()
    }
}
