package onboarding2

import app.di.AppComponent3
import app.gallery.ServiceCursorHelper
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.reactivex.Single

/**
 * The onboarding status that the server keeps per account ("onboarding"): read for a given
 * service, for the service of a given name, or else for the current one; and written for the
 * current service.
 */
class StatusSource {
    fun fetchStatus(from: String? = null, to: Service? = null): Single<OnboardingStatus> {
        val service = to
            ?: from?.let { AppComponent3.current().serviceManager.getServiceByName(it) }
            ?: ServiceCursorHelper.currentService()
        return ApiRequest(service, "onboarding").get().map(StatusParser)
    }

    companion object {
        /** Stores the status on the server for the current service; the server's answer is emitted. */
        @JvmStatic
        fun of(status: OnboardingStatus): Single<JsonElement> {
            val request = ApiRequest(ServiceCursorHelper.currentService(), "onboarding")
            request.errorMessage = JsonObject().apply { addProperty("status", status.value) }.toString()
            return request.put().retry(3)
        }
    }
}
