/*
 * Sends a service-row click, with the item captured at bind time, to the delegate's current
 * listener if one is set.
 */
package account.adapter

import android.view.View

import account.ui.model.AccountItemPm

class AccountServiceClickListener(
        private val delegate: AccountServiceDelegate,
        private val accountItem: AccountItemPm
) : View.OnClickListener {

    override fun onClick(v: View?) {
        delegate.listener?.onServiceClick(accountItem)
    }
}
