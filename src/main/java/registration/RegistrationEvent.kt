/*
 * Actions sent to the registration view model: the form's parameters keyed by int, or notice that
 * the dialog was dismissed.
 */
package registration

import android.util.SparseArray
import app.base.UiAction
import app.registration.AuthParameter

sealed interface RegistrationEvent : UiAction {
    data class OnRegistrationDataProvided(val model: SparseArray<AuthParameter>) : RegistrationEvent
    object Dismissed : RegistrationEvent
}
