/*
 * Maps popup menu picks for one provider to social-link actions sent through the owning fragment.
 */
package account

import android.view.MenuItem
import android.widget.PopupMenu
import app.oauth.AccountProvider

class PopupMenuItemListener(
    val owner: AccountDetailsFragment,
    val provider: AccountProvider
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {

        when (item.itemId) {
            1 -> owner.sendAction(SocialLinkAction.UnlinkProvider(provider.id))
            2 -> owner.sendAction(SocialLinkAction.LoadProfile(provider.id))
        }

        // True marks every click as handled, including ids other than 1 and 2.
        return true
    }
}
