/*
 * Rx action that blocks the calling thread on the thumbnail lookup for the view model's service
 * and stores the result in query; without a service, query is unchanged.
 */
package app.publications.hub

import app.api.ImageUrlRepository
import io.reactivex.functions.Action

class ServiceKeyLoader(private val viewModel: PublicationViewModel) : Action {
    override fun run() {
        viewModel.run {
            val service = getService()
            if (service != null) {
                query = ImageUrlRepository.getThumbnailUrls(service).blockingGet()
            }
        }
    }
}
