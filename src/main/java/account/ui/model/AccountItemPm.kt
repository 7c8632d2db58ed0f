package account.ui.model

import app.markers.AccountListItem
import com.evsanor.pressreader.android.core.Service

/**
 * One account row of the accounts menu: whether it can be used now, whether it is the selected
 * one, its name, status line and photo.
 */
data class AccountItemPm(
    val isEnabled: Boolean,
    val isSelected: Boolean,
    val service: Service?,
    val displayName: String?,
    val summary: String?,
    val hasPhoto: Boolean,
    val photoUrl: String?
) : AccountListItem {
    override fun canSelect(item: Any?) = item is AccountItemPm

    override fun canDeselect(item: Any?) = item is AccountItemPm
}
