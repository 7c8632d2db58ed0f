/*
 * Rx action that, when a current service exists, blocks the calling thread on two
 * ImageUrlRepository lookups. It stores the thumbnail result in serviceName and the image-URL
 * result in serviceId; with no service, both keep their values.
 */
package app.publications.hub

import app.api.ImageUrlRepository
import app.di.AppComponent3
import io.reactivex.functions.Action

class ServiceInfoLoader(private val viewModel: PublicationsHubViewModel2) : Action {
    override fun run() {
        viewModel.run {
            val service = AppComponent3.current().serviceManager.currentService
            if (service != null) {
                serviceName = ImageUrlRepository.getThumbnailUrls(service).blockingGet()
                serviceId = ImageUrlRepository.getImageUrls(service).blockingGet()
            }
        }
    }
}
