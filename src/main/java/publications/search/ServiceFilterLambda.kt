/*
 * On an items event with a current service, sets that service on the current filter. It then
 * searches again with the filter's keyword if that keyword is non-empty. Without a service nothing
 * happens.
 */
package publications.search

import app.events.ItemsEvent
import app.gallery.ServiceCursorHelper

class ServiceFilterLambda(private val viewModel: PublicationsSearchViewModel) : (ItemsEvent) -> Unit {
    override fun invoke(itemEvent: ItemsEvent) {
        ServiceCursorHelper.currentService()?.let { service ->
            viewModel.currentFilter().setService(service)
            viewModel.currentFilter().filterKeyword.takeIf {
                !it.isNullOrEmpty()
            }?.also {
                viewModel.searchRepository.search(it)
            }
        }
    }
}
