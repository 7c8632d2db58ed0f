/*
 * Binds AccountItemPm rows: loads the avatar, fills title and count with string-resource
 * fallbacks, shows or removes the service-only views, and copies selected and enabled state onto
 * the row. Each bind installs a new AccountServiceClickListener holding that item, so a recycled
 * holder reports the item it currently shows.
 */
package account.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.evsanor.nationalpost.android.R

import app.support.ViewUtils

import account.ui.model.AccountItemPm
import app.markers.AccountListItem

import list.adapter.ItemDelegate
import list.adapter.ItemViewHolder

import ui.inflate

class AccountServiceDelegate : ItemDelegate<List<AccountListItem>> {

    var listener: AccountListAdapter.AccountListActions? = null

    override fun createViewHolder(parent: ViewGroup): ItemViewHolder {
        val item = parent.inflate(R.layout.accounts_list_item)
        return ServiceViewHolder(item)
    }

    override fun bindViewHolder(items: List<*>, position: Int, holder: ItemViewHolder) {
        val accountServiceItem = items[position] as AccountItemPm
        val h = holder as ServiceViewHolder

        // With a photo, Glide loads photoUrl into the avatar cropped to a circle; without one, the
        // bundled user_photo drawable is set directly.
        if (accountServiceItem.hasPhoto) {
            Glide.with(h.avatar)
                    .load(accountServiceItem.photoUrl)
                    .circleCrop()
                    .into(h.avatar)
        } else {
            h.avatar.setImageResource(R.drawable.user_photo)
        }

        // A null displayName falls back to the pressreader_account string.
        h.title.text = accountServiceItem.displayName
                ?: h.itemView.context.getString(R.string.pressreader_account)
        // With no service the row drops its avatar and count; with a service they are shown again,
        // so a recycled holder does not keep them gone.
        if (accountServiceItem.service != null) {
            h.plus.visibility = View.VISIBLE
            h.avatar.visibility = View.VISIBLE
            h.count.visibility = View.VISIBLE
            // Built from the service value's string form; for example, a service that prints as X
            // gives ServiceContentDescription_X.
            h.itemView.contentDescription = "ServiceContentDescription_${accountServiceItem.service}"
            // A null summary shows the unregistered string instead.
            h.count.text = accountServiceItem.summary
                    ?: h.itemView.context.getString(R.string.unregistered)
        } else {
            ViewUtils.hide(h.plus)
            ViewUtils.gone(h.avatar)
            ViewUtils.gone(h.count)
        }
        // Selected and enabled are set on every bind, so a recycled row does not keep the previous
        // item's state.
        h.itemView.apply {
            setSelected(accountServiceItem.isSelected)
            setEnabled(accountServiceItem.isEnabled)
            setOnClickListener(
                AccountServiceClickListener(this@AccountServiceDelegate, accountServiceItem)
            )
        }
    }

    override fun matchesViewType(position: Int, items: List<*>): Boolean {
        return items[position] is AccountItemPm
    }

    /**
     * View holders
     */

    inner class ServiceViewHolder(view: View) : ItemViewHolder(view) {

        val avatar: ImageView = view.findViewById(R.id.avatar)
        val title: TextView = view.findViewById(R.id.title)
        val count: TextView = view.findViewById(R.id.count)
        val plus: View = view.findViewById(R.id.plus)
    }
}
