/*
 * Provider states: idle, the available providers mapped by string key, or a changed provider,
 * which defaults to null.
 */
package app.authorization

import app.base.BaseModule
import app.oauth.AccountProvider

sealed interface SocialProviderEvent : BaseModule {
    object ProviderEventIdle : SocialProviderEvent
    data class SocialOptionProvided(val map: Map<String, AccountProvider>) : SocialProviderEvent
    data class OnServiceChanged(val provider: AccountProvider? = null) : SocialProviderEvent
}
