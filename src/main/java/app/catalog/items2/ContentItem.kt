/*
 * Wraps publication data as a type-16 row whose id is the item's own hashCode.
 */
package app.catalog.items2

import app.publication.PublicationData

class ContentItem(val data: PublicationData) : ListItem {
    override fun getItemId(): Long = hashCode().toLong()
    override fun getTitle2(): String? = null
    override fun getType(): Int = 16
}
