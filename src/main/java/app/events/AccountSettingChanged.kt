/*
 * Carries a changed Service. As a data class, two instances compare equal when their services are
 * equal.
 */
package app.events

import com.evsanor.pressreader.android.core.Service

data class AccountSettingChanged(
    val service: Service
)
