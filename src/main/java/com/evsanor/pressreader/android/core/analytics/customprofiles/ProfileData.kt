package com.evsanor.pressreader.android.core.analytics.customprofiles

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import json.JsonHelper

/**
 * An analytics profile that a title or an article names ("AnalyticProfiles" of the article JSON):
 * its id and version, and, once loaded, the kind of tracker it sends through (type), the tracker's
 * id and the event templates (config.events: event key -> URL template with {placeholders}).
 */
class ProfileData(
    val id: String?,
    val version: Int,
    val type: Int = 0,
    val trackerID: String? = null,
    val config: Config? = null,
) {
    /** The profile's event templates by event key ("article.detailed", "pageview.preview"...). */
    class Config(val events: Map<String, String>)

    companion object {
        @JvmStatic
        fun fromJson(json: JsonObject): ProfileData {
            val events = LinkedHashMap<String, String>()
            val eventsJson: JsonElement? = JsonHelper.getElement(json, "config.events", "Config.Events", "events", "Events")
            if (eventsJson != null && eventsJson.isJsonObject) {
                for ((key, value) in eventsJson.asJsonObject.entrySet()) {
                    if (value.isJsonPrimitive) events[key] = value.asString
                }
            }
            return ProfileData(
                JsonHelper.getString(json, null, "id", "Id", "profileId", "ProfileId"),
                JsonHelper.getInt(json, 0, "version", "Version"),
                JsonHelper.getInt(json, 0, "type", "Type"),
                JsonHelper.getString(json, null, "trackerID", "trackerId", "TrackerId", "TrackerID"),
                if (events.isEmpty()) null else Config(events),
            )
        }
    }
}

/** The article's analytics profiles are read under this name (ArticleJsonParser). */
typealias AccountDetailsEvent = ProfileData
