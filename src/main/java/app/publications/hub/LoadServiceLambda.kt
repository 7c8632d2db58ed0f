/*
 * On an items event, points the repository filter at the current service and reloads content using
 * that filter's keyword; with no current service it does nothing.
 */
package app.publications.hub

import app.di.AppComponent3 as AppComponent
import app.events.ItemsEvent

class LoadServiceLambda(private val viewModel: PublicationsHubViewModel2) : (ItemsEvent) -> Unit {
    override fun invoke(it: ItemsEvent) {
        AppComponent.current().serviceManager.currentService?.let {
            viewModel.searchRepository.currentFilter.setService(it)
            viewModel.loadContent(viewModel.searchRepository.currentFilter.filterKeyword)
        }
    }
}
