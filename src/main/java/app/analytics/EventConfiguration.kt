/*
 * Holds one event's on/off flag, which Gson reads from the JSON key isEnabled and which is false
 * when the key is absent; equality and hash depend on that flag alone, so hashCode is always 1231
 * or 1237.
 */
package app.analytics

import com.google.gson.annotations.SerializedName

class EventConfiguration {

    @SerializedName("isEnabled")
    val enabled: Boolean = false

    override fun toString(): String {
        return "EventConfiguration(enabled=$enabled)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EventConfiguration) return false
        if (enabled != other.enabled) return false
        return true
    }

    override fun hashCode(): Int {
        return enabled.hashCode()
    }

}
