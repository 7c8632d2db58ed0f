/*
 * Wraps an ad unit as a type-26 list row whose id is the unit's hashCode.
 */
package app.catalog.items2

import ads.AdUnit

class AdItem(val adItem: AdUnit) : ListItem {
    override fun getTitle2() = null
    override fun getItemId() = adItem.hashCode().toLong()
    override fun getType() = 26
}
