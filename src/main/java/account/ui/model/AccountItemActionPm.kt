package account.ui.model

import androidx.annotation.StringRes
import app.markers.AccountListItem

/**
 * The action row under the accounts ("sign in" or "add account").
 */
data class AccountItemActionPm(@StringRes val titleRes: Int) : AccountListItem {
    override fun canSelect(item: Any?) = item is AccountItemActionPm

    override fun canDeselect(item: Any?) = item is AccountItemActionPm
}
