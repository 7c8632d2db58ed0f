/*
 * Deserializes a trial eligibility response with Gson. When a service is present, it stores the
 * result on that service before returning it to the stream.
 */
package app.api

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse
import com.evsanor.pressreader.android.core.Service

class TrialEligibilityParser(private val service: Service?) : (JsonElement) -> TrialEligibilityResponse {

    override fun invoke(response: JsonElement): TrialEligibilityResponse {
        val trialEligibility = Gson().fromJson(response, TrialEligibilityResponse::class.java)
        service?.trialEligibility = trialEligibility
        return trialEligibility
    }

}
