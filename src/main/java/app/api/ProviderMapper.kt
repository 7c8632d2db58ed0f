package app.api

import com.google.gson.JsonElement
import io.reactivex.functions.Function
import oauth.SocialProfile

/**
 * Maps the profile/ExternalSystems reply (the external sign-in systems linked to the account) to
 * the linked profiles by system name; an entry without a name is skipped.
 */
class ProviderMapper : Function<Any, Map<String, SocialProfile>> {
    override fun apply(reply: Any): Map<String, SocialProfile> {
        val json = reply as JsonElement
        val items = when {
            json.isJsonArray -> json.asJsonArray
            json.isJsonObject && json.asJsonObject.get("Items")?.isJsonArray == true -> json.asJsonObject.getAsJsonArray("Items")
            else -> return emptyMap()
        }
        val profiles = LinkedHashMap<String, SocialProfile>()
        for (item in items) {
            if (!item.isJsonObject) continue
            val system = item.asJsonObject
            val name = system.text("SystemName") ?: system.text("Name") ?: continue
            profiles[name] = SocialProfile(system.text("DisplayName"))
        }
        return profiles
    }

    private fun com.google.gson.JsonObject.text(key: String): String? =
        get(key)?.takeUnless { it.isJsonNull }?.asString
}
