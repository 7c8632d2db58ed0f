package app.ui

import app.catalog.Category
import app.di.AppComponent3
import app.search2.getCategories
import com.evsanor.pressreader.android.core.catalog.createAllFilter
import java.util.concurrent.Callable

/**
 * The categories of the active service's titles in the local catalog, each once (the publications
 * loader's list); kind is not read.
 */
class CategoriesCallable(val kind: Int) : Callable<List<Category>> {
    override fun call(): List<Category> {
        val filter = createAllFilter()
        AppComponent3.current().appServiceManager.activeService?.let { filter.setService(it) }
        return AppComponent3.current().bookDb.getCategories(filter, false, false)
    }
}
