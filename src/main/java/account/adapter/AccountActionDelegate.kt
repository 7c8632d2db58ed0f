/*
 * Binds list rows whose item is an AccountItemActionPm. It inflates the shared account row layout
 * and shows only the title, taken from the item's string resource. A click on the row reaches the
 * host's onActionClick through AccountActionClickListener.
 */
package account.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.evsanor.nationalpost.android.R

import app.support.ViewUtils

import account.ui.model.AccountItemActionPm
import app.markers.AccountListItem

import list.adapter.ItemDelegate
import list.adapter.ItemViewHolder

import ui.inflate

class AccountActionDelegate : ItemDelegate<List<AccountListItem>> {

    /**
     * Set by the host; because clicks read it only when they happen, it can be set or cleared
     * after binding.
     */
    var listener: AccountListAdapter.AccountListActions? = null

    override fun createViewHolder(parent: ViewGroup): ItemViewHolder {
        val item = parent.inflate(R.layout.accounts_list_item)
        return ActionViewHolder(item)
    }

    override fun bindViewHolder(items: List<*>, position: Int, holder: ItemViewHolder) {
        val accountAddItem = items[position] as AccountItemActionPm
        val h = holder as ActionViewHolder

        h.title.setText(accountAddItem.titleRes)
        // Action rows show no plus marker, avatar or count: plus goes to hide, the other two to
        // gone.
        ViewUtils.hide(h.plus)
        ViewUtils.gone(h.avatar)
        ViewUtils.gone(h.count)
        h.itemView.setOnClickListener(
                AccountActionClickListener(this)
        )
    }

    override fun matchesViewType(position: Int, items: List<*>): Boolean {
        return items[position] is AccountItemActionPm
    }

    /**
     * View holders
     */

    inner class ActionViewHolder(view: View) : ItemViewHolder(view) {

        val avatar: ImageView = view.findViewById(R.id.avatar)
        val title: TextView = view.findViewById(R.id.title)
        val count: TextView = view.findViewById(R.id.count)
        val plus: View = view.findViewById(R.id.plus)
    }
}
