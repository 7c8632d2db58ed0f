/*
 * Defines the user actions the accounts menu sends to its view model: load, reload and cancel.
 */
package accountsmenu

import app.base.UiAction
import com.evsanor.pressreader.android.core.Service

sealed interface MenuAction: UiAction
{
    data class LoadAccounts(val resetSelected: Boolean, val service: Service? = null) : MenuAction
    object Reload : MenuAction
    object Cancel : MenuAction
}
