package account

import android.view.View
import app.oauth.AccountProvider
import oauth.SocialProfile

/**
 * A social provider's row on the account details screen: an unlinked provider is linked by signing
 * in with it; a linked one offers its menu (manage, unlink).
 */
class ProviderClickListener(
    private val fragment: AccountDetailsFragment,
    private val provider: AccountProvider,
    private val linkedProfile: SocialProfile?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (linkedProfile == null) {
            fragment.sendAction(SocialLinkAction.ProviderClick(provider, null))
        } else {
            fragment.showUnlinkMenu(provider, provider.title, linkedProfile.displayName)
        }
    }
}
