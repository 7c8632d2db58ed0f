/*
 * Groups a nullable list of filters; its item id is always 0.
 */
package catalog.filter

import app.items.HasItemId

data class CatalogFilterSectionItem(
        val filters: List<CatalogFilterItem>?
) : HasItemId {
    override fun getItemId(): Long = 0
}
