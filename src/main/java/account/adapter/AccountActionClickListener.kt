/*
 * Forwards an action-row click to the delegate's current listener, if any.
 */
package account.adapter

import android.view.View

class AccountActionClickListener(private val delegate: AccountActionDelegate) : View.OnClickListener {

    override fun onClick(v: View?) {
        delegate.listener?.onActionClick()
    }
}
