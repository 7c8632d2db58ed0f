/*
 * Captures the generic map type so Gson can deserialize HashMap<String, ServiceConfiguration>.
 */
package app.analytics

import com.google.gson.reflect.TypeToken
import java.util.HashMap

class EventsMapTypeToken : TypeToken<HashMap<String, ServiceConfiguration>>()
