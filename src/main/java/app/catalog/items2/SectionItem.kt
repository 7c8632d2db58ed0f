/*
 * Wraps a home feed section as a type-11 row with no title, identified by its own hashCode.
 */
package app.catalog.items2

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection

class SectionItem(val section: HomeFeedSection) : ListItem {
    override fun getTitle2(): String? = null
    override fun getItemId(): Long = hashCode().toLong()
    override fun getType(): Int = 11
}
