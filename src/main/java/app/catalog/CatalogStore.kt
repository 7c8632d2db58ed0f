/*
 * Ties a catalog updater's service to cleanup of that service's stored catalog data, and declares
 * the publication and loaded-catalog event types. clearServiceData deletes the service's rows from
 * the categories table, its category links and newspaper supplements through the two DAOs, and its
 * newspaper_edition rows, all on the database handed in.
 */
package app.catalog

import android.database.sqlite.SQLiteDatabase
import app.db.CategoryLinkDao
import app.db.NewspaperSupplementDao
import app.di.AppComponent3
import com.evsanor.pressreader.android.core.Service

class CatalogStore(catalog: CatalogUpdater) {
    /**
     * Read once at construction, so a later change to the updater's service is not seen here.
     */
    val service: Service = catalog.getService()

    data class Publication(val cid: String, val tag: String, val categories: List<String>,
        val supplements: List<String>,
        val editions: List<String>, val nightEdition: String)

    companion object {
        fun clearServiceData(store: CatalogStore, database: SQLiteDatabase) {
            val updatedRows = arrayOf(store.service.serviceId.toString())
            database.delete("categories", "service_id=?", updatedRows)
            val libraryCache = CategoryLinkDao()
            libraryCache.deleteByService(store.service.serviceId, database)
            NewspaperSupplementDao.deleteByService(store.service.serviceId, database)

            val serviceId = store.service.serviceId
            // The id goes into the where clause as text instead of a bound argument; both deletes
            // still match on the same service_id.
            database.delete("newspaper_edition", "service_id=$serviceId", null)
        }
    }

    data class CustomCatalogLoadedEvent(val catalog: CatalogUpdater, val publications: List<CatalogStore.Publication>)
}
