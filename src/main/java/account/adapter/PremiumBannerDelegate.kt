/*
 * Binds the premium banner row, which takes no data from its item. Each bind picks the text
 * container's background color for night or day mode and routes clicks to onPremiumBannerClick
 * through PremiumBannerClickListener.
 */
package account.adapter

import android.view.View
import android.view.ViewGroup

import com.evsanor.nationalpost.android.R

import theme.NightModeUtils

import androidx.core.content.ContextCompat

import app.markers.AccountListItem
import app.markers.PremiumBannerPm

import list.adapter.ItemDelegate
import list.adapter.ItemViewHolder

import ui.inflate

class PremiumBannerDelegate : ItemDelegate<List<AccountListItem>> {

    var listener: AccountListAdapter.AccountListActions? = null

    override fun createViewHolder(parent: ViewGroup): ItemViewHolder {
        val item = parent.inflate(R.layout.item_account_banner)
        return BannerViewHolder(item)
    }

    override fun bindViewHolder(items: List<*>, position: Int, holder: ItemViewHolder) {
        val h = holder as BannerViewHolder
        val context = h.itemView.context

        // Checked on each bind, so rows bound after a mode change get the matching color.
        val bgcolor = if (NightModeUtils.isNightMode(context)) {
            R.color.colorOverlays
        } else {
            R.color.colorSecondaryVariant
        }

        // The container is looked up on every bind rather than stored in BannerViewHolder.
        h.itemView.findViewById<View>(R.id.llTextContainer).setBackgroundColor(ContextCompat.getColor(context, bgcolor))

        h.itemView.setOnClickListener(
                PremiumBannerClickListener(this)
        )
    }

    /**
     * Claims only the positions that hold a PremiumBannerPm.
     */
    override fun matchesViewType(position: Int, items: List<*>): Boolean {
        return items[position] is PremiumBannerPm
    }

    /**
     * View holders
     */

    inner class BannerViewHolder(view: View) : ItemViewHolder(view)
}
