/*
 * Pulls the analyticsEvents member out of a JSON object and has Gson turn it into a map of service
 * configurations; a non-object input throws.
 */
package app.analytics

import com.google.gson.Gson
import com.google.gson.JsonElement
import java.util.HashMap

object ParseAnalyticsEvents : Function1<JsonElement, HashMap<String, ServiceConfiguration>?> {

    override fun invoke(result: JsonElement): HashMap<String, ServiceConfiguration>? {
        return Gson().fromJson<HashMap<String, ServiceConfiguration>>(
            result.asJsonObject["analyticsEvents"],
            EventsMapTypeToken().type
        )
    }

}
