/*
 * Describes a top-level catalog filter with its nullable child filters; getItemId always returns
 * 0.
 */
package catalog.filter

import app.items.HasItemId

data class CatalogTopLevelFilterItem(
        val title: String?,
        val type: String?,
        val isTopLevel: Boolean,
        val icon: String?,
        val items: List<CatalogFilterItem>?
) : HasItemId {
    override fun getItemId(): Long = 0
}
