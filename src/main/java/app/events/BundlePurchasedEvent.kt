/*
 * Data class carrying a status typed as Any, so receivers must check or cast it.
 */
package app.events

data class BundlePurchasedEvent(
    val status: Any
)
