/*
 * Maps the integer status field of a JSON object to the OnboardingStatus with the same value. A
 * non-object, a missing field or an unmatched number gives UNKNOWN.
 */
package onboarding2

import com.google.gson.JsonElement

val StatusParser: (JsonElement) -> OnboardingStatus = { result ->
    when {
        !result.isJsonObject -> OnboardingStatus.UNKNOWN
        !result.asJsonObject.has("status") -> OnboardingStatus.UNKNOWN
        else -> {
            val value = result.asJsonObject.get("status").asInt
            OnboardingStatus.values().find { status -> status.value == value } ?: OnboardingStatus.UNKNOWN
        }
    }
}
