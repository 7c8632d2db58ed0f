/*
 * Describes a type-15 publication row with a title, cid and latest issue date; enabled is always
 * false.
 */
package app.catalog.items2

import java.util.Date

class PublicationItem2(type: TypedItem.ItemType,
                       val title: String,
                       val cid: String,
                       val latestIssueDate: Date) : TypedItem(type) {
    val enabled = false

    override fun getType(): Int = 15
}
