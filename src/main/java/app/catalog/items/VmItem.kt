package app.catalog.items

import app.catalog.items2.ListItem
import app.issues3.MyLibraryViewModel

class VmItem(val vmmodel: MyLibraryViewModel) : ListItem {
    override val type: Int
        get() = 1002

    /**
     * The id comes from the identity hash, so two wrappers around the same view model still get
     * different ids.
     */
    override val itemId: Long
        get() = hashCode().toLong()

    override val title2: String?
        get() = null
}
