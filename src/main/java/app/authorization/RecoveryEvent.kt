/*
 * States of an account recovery flow: idle, in progress, a social provider that may be null, a
 * failure holding its Throwable, or success holding the user name.
 */
package app.authorization

import app.base.PaymentStateItem
import app.oauth.AccountProvider

sealed interface RecoveryEvent : PaymentStateItem {
    object RecoveryIdle : RecoveryEvent
    object RecoveryInProgress : RecoveryEvent
    data class SocialProviderState(val provider: AccountProvider?) : RecoveryEvent
    data class RecoveryStateError(val error: Throwable) : RecoveryEvent
    data class RecoveryStateSuccess(val userName: String) : RecoveryEvent
}
