package app.catalog

import app.di.AppComponent3
import java.util.concurrent.Callable

/**
 * Loads the current service's catalog items (the store's titles view is TitlesViewTask); owner is
 * not read.
 */
class CatalogTask(val kind: Int, val owner: Any) : Callable<Any?> {

    override fun call(): Any? {
        val serviceProvider = AppComponent3.current().getServiceManager()
        return CatalogLoader.load(serviceProvider.getCurrentService(), false).getItems()
    }
}
