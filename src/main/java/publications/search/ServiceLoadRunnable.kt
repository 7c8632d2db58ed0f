/*
 * When a current service exists, blocks the calling thread to fetch its thumbnail URLs into
 * lastQuery. It then blocks again for its image URLs, whose result is not kept.
 */
package publications.search

import app.api.ImageUrlRepository
import app.di.AppComponent3 as AppComponent

class ServiceLoadRunnable(private val viewModel: PublicationsSearchViewModel) : io.reactivex.functions.Action {
    override fun run() {
        AppComponent.current().serviceManager.currentService()?.let { service ->
            viewModel.lastQuery = ImageUrlRepository.getThumbnailUrls(service).blockingGet()
            ImageUrlRepository.getImageUrls(service).blockingGet()
        }
    }
}
