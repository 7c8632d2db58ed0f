/*
 * Pairs a CatalogUpdater with its newspaper list, and that list may be null.
 */
package app.events

import app.catalog.CatalogUpdater
import com.evsanor.pressreader.android.core.catalog.Newspaper

class CatalogItemsEvent(
    val catalog: CatalogUpdater,
    val items: List<Newspaper>?
)
