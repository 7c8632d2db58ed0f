/*
 * Function object that turns a chosen top-level filter and its offset into an OnFilterClicked
 * action sent to onAction.
 */
package publications.catalog

import androidx.compose.ui.geometry.Offset
import catalog.filter.CatalogTopLevelFilterItem

class OnFilterSelected(private val onAction: (CatalogAction) -> Unit) : (CatalogTopLevelFilterItem, Offset) -> Unit {
  override fun invoke(filter: CatalogTopLevelFilterItem, offset: Offset): Unit {
    onAction(CatalogAction.OnFilterClicked(filter, offset))
  }
}
