/*
 * Bundles an optional activation with the request type and body text.
 */
package app.activation

internal class ActivationRequest(
    val activation: DqActivation?,
    val requestType: String,
    val requestBody: String
) {
    val isPrimary = true
    val isSecondary = true
}
