/*
 * Applies a status locally, then sends it through the service's onboarding request, and completes
 * when that request finishes.
 */
package onboarding2

import app.gallery.ServiceCursorHelper
import com.google.gson.JsonObject
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import io.reactivex.Completable

class StatusUploader(private val service: Service?) : (OnboardingStatus) -> Completable {
    override fun invoke(it: OnboardingStatus): Completable {
        // Runs as soon as invoke is called, before anyone subscribes, so settings change even if
        // the upload later fails.
        OnboardingStatusController.getInstance().applyStatus(it)

        // A null service falls back to the current service.
        val actualService = service ?: ServiceCursorHelper.currentService()

        val requestBody = JsonObject().apply {
            addProperty("status", it.value)
        }

        val request = ApiRequest(actualService, "onboarding")
        request.errorMessage = requestBody.toString()
        // A failure is retried three times, then reaches the subscriber.
        return request
            .put()
            .retry(3)
            .ignoreElement()
    }
}
