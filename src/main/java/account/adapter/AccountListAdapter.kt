/*
 * Feeds the account screen's RecyclerView from the ListAdapter's current list by handing each
 * position to one of three row delegates. getItemViewType asks each registered delegate whether it
 * matches and returns that delegate's registry key. RecyclerView passes the key to
 * onCreateViewHolder and, as holder.itemViewType, to onBindViewHolder, so creation and binding use
 * the same delegate.
 */
package account.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import account.ui.model.AccountItemPm
import app.markers.AccountListItem

import list.adapter.DelegateRegistry
import list.adapter.ItemDiffCallback
import list.adapter.ItemViewHolder

class AccountListAdapter(
        val premiumBannerDelegate: PremiumBannerDelegate,
        val accountActionDelegate: AccountActionDelegate,
        val accountServiceDelegate: AccountServiceDelegate
) : ListAdapter<AccountListItem, ItemViewHolder>(ItemDiffCallback<AccountListItem>()) {

    /**
     * Implemented by the host and assigned to each delegate's listener field to receive row
     * clicks.
     */
    interface AccountListActions {
        fun onPremiumBannerClick()
        fun onServiceClick(item: AccountItemPm)
        fun onActionClick()
    }

    private val delegates = DelegateRegistry<List<AccountListItem>>()

    init {
        delegates.addDelegate(premiumBannerDelegate)
        delegates.addDelegate(accountServiceDelegate)
        delegates.addDelegate(accountActionDelegate)
    }

    override fun getItemViewType(position: Int): Int {
        val items = currentList

        val delegates = delegates.delegates
        (0 until delegates.size()).forEach { i ->
            val key = delegates.keyAt(i)
            if (delegates.valueAt(i).matchesViewType(position, items)) {
                return key
            }
        }

        // Reached when the item at this position has a type that no delegate claims.
        throw IllegalStateException("No delegate assigned for this view type")
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val items = currentList
        delegates.delegates[holder.itemViewType].bindViewHolder(items, position, holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return delegates.delegates[viewType].createViewHolder(parent)
    }

}
