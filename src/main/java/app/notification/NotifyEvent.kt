/*
 * Mutable holder pairing an optional payload of any type with an optional event name.
 */
package app.notification

data class Notification<T : Any?>(
    var data: T? = null,
    var eventName: String? = null
)
