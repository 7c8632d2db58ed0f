/*
 * Catalog filter state: visibility, optional top-level filter, and offset (default 0).
 */
package publications.catalog

import catalog.filter.CatalogTopLevelFilterItem

data class CatalogFilterState(
  val isVisible: Boolean,
  val topLevelFilter: CatalogTopLevelFilterItem? = null,
  val offset: Long = 0,
)
