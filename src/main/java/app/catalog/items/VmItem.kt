/*
 * Wraps a MyLibraryViewModel as a ListItem of type 1002 that has no title.
 */
package app.catalog.items

import app.catalog.items2.ListItem
import app.issues3.MyLibraryViewModel

class VmItem(val vmmodel: MyLibraryViewModel) : ListItem {
    override fun getType(): Int = 1002

    /**
     * The class is not a data class, so this is the identity hash and differs per instance.
     */
    override fun getItemId(): Long = hashCode().toLong()

    override fun getTitle2(): String? = null
}
