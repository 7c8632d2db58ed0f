/*
 * Immutable snapshot of one device tied to an account, for display.
 */
package app.device

import java.util.Date

data class UiAccountDevice(
    val activationNumber: String,
    val clientNumber: String,
    val clientName: String,
    val lastActiveAt: Date,
    val isCurrentDevice: Boolean
)
