/*
 * Pairs campaign data with its token as a type-7 row; the id comes from the campaign id's
 * hashCode.
 */
package app.catalog.items2

import app.activity.CampaignInfo

class TokenItem(val data: CampaignInfo, val token: String) : ListItem {
    override fun getItemId(): Long = data.campaignId.hashCode().toLong()
    override fun getTitle2(): String = token
    override fun getType(): Int = 7
}
