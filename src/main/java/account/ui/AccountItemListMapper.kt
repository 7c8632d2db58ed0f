/*
 * Builds the account list shown in the UI. Each service becomes an item through the shared
 * per-service mapper, and optional trailing entries are then added according to the flags. The
 * flags and selectedService must be set before convert is called. A null list throws.
 */
package account.ui

import account.ui.model.AccountItemActionPm
import app.markers.AccountListItem
import app.markers.PremiumBannerPm
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.Service
import util.Converter

class AccountItemListMapper(val accountItemMapper: ServiceToAccountItemMapper) : Converter<List<Service>?, List<AccountListItem>>() {
    var showAddAccount: Boolean = false
    var showSignIn: Boolean = false
    var signedIn: Boolean = false
    var selectedService: Service? = null

    override fun convert(from: List<Service>?): List<AccountListItem> {
        from!!
        val result = mutableListOf<AccountListItem>()
        // This is set before convertAll so that each item's selected flag is compared against
        // selectedService.
        accountItemMapper.currentService = selectedService
        result.addAll(accountItemMapper.convertAll(from))
        if (showAddAccount) {
            result += PremiumBannerPm()
        }
        if (showSignIn) {
            result += AccountItemActionPm(if (signedIn) R.string.add_account else R.string.sing_in)
        }
        return result
    }
}
