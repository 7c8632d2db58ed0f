/*
 * Declares the closed set of account-menu events: authentication required, selected-service
 * update, and resume.
 */
package accountsmenu

import app.base.BaseModule
import com.evsanor.pressreader.android.core.Service

sealed interface AccountsEvent : BaseModule
{
    data class OnAuthRequired(val iaUserRegistered: Boolean) : AccountsEvent
    data class OnSelectedServiceUpdate(val service: Service) : AccountsEvent
    object OnResume : AccountsEvent
}
