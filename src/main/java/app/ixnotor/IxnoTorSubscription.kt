/*
 * Immutable value holding the identifying and descriptive fields of one subscription.
 */
package app.ixnotor

data class IxnoTorSubscription(
    val id: Long,
    val serviceName: String,
    val cid: String,
    val title: String,
    val country: String,
    val language: String
)
