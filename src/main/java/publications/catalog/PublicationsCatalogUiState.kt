/*
 * Holds the catalog screen state. Every field has a default, so PublicationsCatalogUiState() gives
 * the empty starting state.
 */
package publications.catalog

import app.items.HasItemId
import catalog.CatalogSettingsItem
import model.LibraryItem

data class PublicationsCatalogUiState(
    val catalogSettings: CatalogSettingsItem = CatalogSettingsItem(),
    val hotSpotStatus: LibraryItem? = null,
    val categories: List<HasItemId> = emptyList(),
)
