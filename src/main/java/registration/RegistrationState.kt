/*
 * States of a registration attempt. RegistrationFragment hides its progress dialog on each Failed,
 * whose text shows only the error.
 */
package registration

import app.base.PaymentStateItem

sealed interface RegistrationState : PaymentStateItem {
    object Idle : RegistrationState
    data class Failed(val error: Throwable? = null) : RegistrationState {
        override fun toString() = "RegistrationState(error=$error)"
    }
}
