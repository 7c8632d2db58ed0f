package app.catalog

import app.di.AppComponent3
import java.util.concurrent.Callable

/**
 * Whether the current service's catalog holds no titles yet (the publications loader then keeps
 * its list as it is); owner is not read.
 */
class CatalogTask(val kind: Int, val owner: Any) : Callable<Any?> {

    override fun call(): Any? {
        val serviceProvider = AppComponent3.current().getServiceManager()
        return CatalogManagers.getManager(serviceProvider.currentService, false)?.isCatalogEmpty() ?: true
    }
}
