/*
 * Sends an ItemDetailsRequest carrying the subscription's purchase URL to the fragment, but only
 * when that URL is set and the service user is registered.
 */
package account

import android.view.View
import com.evsanor.pressreader.android.core.Service
import app.core.SubscriptionState

class ServiceClickListener(val item: SubscriptionState, val service: Service, val owner: AccountDetailsFragment): View.OnClickListener {

    override fun onClick(v: View?) {

        // Without a purchase URL the click is ignored.
        item.purchaseUrl ?: return
        with ( service ) {
            if ( service.isRegisteredUser ) {
                if (item.purchaseUrl != null) {
                    owner.sendAction(SocialLinkAction.ItemDetailsRequest(item.purchaseUrl))
                }
            }
        }
    }
}
