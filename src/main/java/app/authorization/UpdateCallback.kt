/*
 * Modes 0 and 1 pass the value to a function. Other modes finish a catalog load for a
 * CatalogUpdater, clearing its loading flag first. If a reload is pending, the catalog is replaced
 * and no result is published. Otherwise the update time and device language are saved for that
 * service, and the loaded list is emitted.
 */
package app.authorization

import app.catalog.CatalogUpdater
import app.di.AppComponent3
import app.events.CatalogItemsEvent
import com.evsanor.pressreader.android.core.catalog.Newspaper
import reactive.ValueRelay
import java.util.Date
import io.reactivex.functions.Consumer

class UpdateCallback(private val mode: Int, private val target: Any) : Consumer<Any?> {
    override fun accept(o: Any?) = when (mode) {
        0 -> (target as (Any?) -> Unit).invoke(o)
        1 -> (target as (Any?) -> Unit).invoke(o)
        else -> (target as CatalogUpdater).let {
            // The list may be null; it is emitted as it stands.
            val items = o as List<Newspaper>?
            it.catalogLoading = false
            if (it.reloadPending) {
                it.replaceCatalog()
            } else {
                it.catalogEmptyCache = null
                // Both keys carry the service id, as CatalogUpdater reads them, so each service keeps
                // its own update time and language.
                AppComponent3.getInstance().userSettings.preferences
                    .edit()
                    .putLong("CatalogUpdateDate_" + it.service.serviceId, Date().time)
                    .putString("ITEMS_UPDATE_DATE_LANGUAGE_" + it.service.serviceId, CatalogUpdater.getDeviceLanguage())
                    .apply()
                ValueRelay.DEFAULT.emit(CatalogItemsEvent(it, items))
            }
            // Keeps the when expression's type Unit in every branch.
            Unit
        }
    }
}
