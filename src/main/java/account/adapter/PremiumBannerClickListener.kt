/*
 * Forwards a banner click to the delegate's current listener, if any.
 */
package account.adapter

import android.view.View

class PremiumBannerClickListener(private val delegate: PremiumBannerDelegate) : View.OnClickListener {

    override fun onClick(v: View?) {
        delegate.listener?.onPremiumBannerClick()
    }
}
