/*
 * About-screen state: either empty, or the loaded app configuration with version text for the
 * fragment.
 */
package about

import app.base.PaymentStateItem
import app.settings3.AppConfig

sealed interface AboutState : PaymentStateItem {
    object Empty : AboutState
    data class ConfigurationState(
        val appConfiguration: AppConfig,
        val version: String
    ) : AboutState
}
