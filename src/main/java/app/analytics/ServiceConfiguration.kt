/*
 * Gson-bound settings for one service: an optional default flag and an optional map of events by
 * name, each left null when its key is absent. Equality compares both fields; hashCode combines
 * them as 31*a+b with null as 0, so defaultEnabled true with no events gives 31*1231 = 38161.
 */
package app.analytics

import com.google.gson.annotations.SerializedName
import java.util.HashMap

class ServiceConfiguration {

    @SerializedName("defaultEnabled")
    val defaultEnabled: Boolean? = null

    @SerializedName("events")
    val events: HashMap<String, EventConfiguration>? = null

    override fun toString(): String {
        return "ServiceConfiguration(defaultEnabled=$defaultEnabled, events=$events)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServiceConfiguration) return false
        if (defaultEnabled != other.defaultEnabled) return false
        if (events != other.events) return false
        return true
    }

    override fun hashCode(): Int {
        var result = defaultEnabled?.hashCode() ?: 0
        result = 31 * result + (events?.hashCode() ?: 0)
        return result
    }

}
