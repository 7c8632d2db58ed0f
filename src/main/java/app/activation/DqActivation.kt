/*
 * Immutable value describing one activation; only the service name is required non-null.
 */
package app.activation

internal data class DqActivation(
    val serviceName: String,
    val userName: String?,
    val activationNumber: String?,
    val serverUrl: String?,
    val isValid: Boolean
)
