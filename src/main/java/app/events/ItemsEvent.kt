package app.events

import app.catalog.CatalogUpdater
import com.evsanor.pressreader.android.core.catalog.Newspaper

// The catalog is accepted but only the items are kept.
class ItemsEvent(
    catalog: CatalogUpdater,
    val items: List<Newspaper>
)
