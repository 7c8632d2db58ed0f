/*
 * Closed set of states and one-shot effects for the accounts screen, exposed as BaseModule values.
 */
package accounts

import com.evsanor.pressreader.android.core.Service
import app.base.BaseModule

sealed interface ViewState : BaseModule {

    data class LoadingEffect(val isLoading: Boolean) : ViewState

    object ClearEvent : ViewState
    data class ReloadMenu(val resetSelected: Boolean = false) : ViewState

    data class OnDeauthorize(val isDeviceAccount: Boolean, val serviceName: String?) : ViewState
    data class OnDetailsOpen(val serviceId: Long) : ViewState

    object DeleteAccountPrompt : ViewState
    object NavigateHome : ViewState

    object OnResume : ViewState
    object OnPause : ViewState

    /**
     * A plain class with its own equality: two instances are equal when their services are equal.
     */
    class OnServiceChosen(val service: Service) : ViewState {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnServiceChosen) return false

            if (service!= other.service) return false

            return true
        }

        override fun hashCode(): Int {
            // toInt keeps only the low 32 bits, so ids 1 and 4294967297 share hash 1; equals still
            // tells them apart.
            return service.serviceId.toInt()
        }

        override fun toString(): String {
            return "OnServiceSelected(service=$service)"
        }
    }
}
