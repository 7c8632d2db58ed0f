/*
 * Closed set of user and lifecycle actions the accounts screen dispatches as UiAction values, so a
 * when over them can cover every case.
 */
package accounts

import android.content.Intent
import app.base.UiAction
import com.evsanor.pressreader.android.core.Service

sealed interface ScreenEvent : UiAction {

    object RefreshEvent : ScreenEvent
    object RetryEvent : ScreenEvent
    object DismissEvent : ScreenEvent
    object ConfirmEvent : ScreenEvent
    object SettingsEvent : ScreenEvent
    object CloseEvent : ScreenEvent
    object DeauthorizeRequested : ScreenEvent
    object ShowDetailsRequested : ScreenEvent
    object OptOutRequested : ScreenEvent

    /**
     * Passes an activity result on unchanged; its data may be null.
     */
    data class OnActivityResult(val requestCode: Int, val resultCode: Int, val data: Intent?) : ScreenEvent
    /**
     * The selected service may be null.
     */
    data class OnServiceSelected(val service: Service?) : ScreenEvent
}
