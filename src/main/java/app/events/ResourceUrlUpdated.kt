/*
 * Data class carrying only a service name string, and equality follows that string.
 */
package app.events

data class ResourceUrlUpdated(val serviceName: String)
