/*
 * Runs a deferred step picked by type: 0 marks the registrar failed, any other value sets the
 * search view model's term.
 */
package registration

import androidx.lifecycle.ViewModel
import app.di.AppComponent3
import app.api.ImageUrlRepository
import app.publications.hub.SearchViewModel2

class DeferredAction(private val owner: ViewModel, val type: Int): io.reactivex.functions.Action {
    override fun run() {
        when (type) {
            // Failed with a null error makes RegistrationStateCollector start authorization
            // instead of showing an error.
            0 -> (owner as AccountRegistrar).setState(RegistrationState.Failed(null))
            else -> {
                (owner as SearchViewModel2).also { viewModel ->
                    AppComponent3.current().serviceManager.activeService?.let { service ->
                        viewModel.searchTerm = ImageUrlRepository.getThumbnailUrls(service).blockingGet() as String
                    }
                }
            }
        }
    }
}
