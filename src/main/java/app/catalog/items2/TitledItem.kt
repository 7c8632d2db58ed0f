/*
 * Base row with a title and position; subclasses can change only the type, since the id and title
 * getters are final.
 */
package app.catalog.items2

open class TitledItem(val title: String, val position: Int) : ListItem {
    final override fun getItemId(): Long = hashCode().toLong()
    final override fun getTitle2(): String? = null
    override fun getType(): Int = 1
}
