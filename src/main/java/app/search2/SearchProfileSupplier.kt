package app.search2

import app.db.CatalogRepository
import app.di.AppComponent3

/**
 * Supplies the catalog repository for lazy init.
 */
internal object SearchProfileSupplier : () -> CatalogRepository {
    override fun invoke() = AppComponent3.current().bookDb
}
