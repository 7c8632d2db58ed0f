/*
 * Holds one catalog filter entry; getItemId returns 0 whatever its id field holds.
 */
package catalog.filter

import app.items.HasItemId

data class CatalogFilterItem(
        val id: Long,
        val displayName: String?,
        val publicationsCount: Int,
        val imageUrl: String?
) : HasItemId {
    override fun getItemId(): Long = 0
}
