/*
 * Provides a static call that sends a GET to subscriptions/trial/eligibility and parses the
 * answer, storing the result on the service. Errors are not passed on: any failure yields a
 * default TrialEligibilityResponse, which is not stored on the service.
 */
package app.api

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceCache
import com.evsanor.pressreader.android.core.net.ApiRequest
import io.reactivex.Single

/** Downloads trial eligibility */
class TrialEligibilityService(
    @JvmField
    val serviceManager: ServiceCache
) {

    companion object {

        /**
         * Static, so Java callers can use it without going through Companion.
         */
        @JvmStatic
        fun fetchTrialEligibility(service: Service?): Single<TrialEligibilityResponse> {
            return ApiRequest(service, "subscriptions/trial/eligibility")
                .get()
                .map(TrialEligibilityParser(service))
                .onErrorReturnItem(TrialEligibilityResponse())
        }
    }

}
