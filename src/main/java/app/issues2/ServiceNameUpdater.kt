/*
 * Runs as an Action that fetches thumbnail URLs for the current service and stores them in the
 * owner's message value.
 */
package app.issues2

import app.api.ImageUrlRepository
import app.di.AppContext
import com.evsanor.pressreader.android.core.Service
import io.reactivex.functions.Action
class ServiceNameUpdater(val owner: BundlePurchaseViewModel) : Action {

    override fun run() {
        val service: Service? = AppContext.current.serviceManager.currentService
        // With no current service, nothing is written; otherwise blockingGet holds the calling
        // thread until the lookup finishes.
        service?.let {
            owner.messageLiveData.value = ImageUrlRepository.getThumbnailUrls(it).blockingGet()
        }
    }
}
