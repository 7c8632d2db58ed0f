/*
 * Adds the co-branding hub item to the end of the list shown by the host fragment's list view. It
 * reads the items from the recycler's PublicationsAdapter and passes the new list to the list
 * view's loadItems, together with the view model's service name and the current filter mode.
 */
package app.publications.ui

import branding.CoBrandingConfigurationItem
import com.evsanor.pressreader.android.publications.adapter.PublicationsAdapter
import com.evsanor.pressreader.android.publications.model.HubItemView

class HubItemsUpdater(private val host: PublicationsListFragment) : (CoBrandingConfigurationItem?) -> Unit {

  override fun invoke(dalraVanItem: CoBrandingConfigurationItem?) {
    // If the host has no list view, nothing happens. With no adapter, or no current list, the list
    // starts empty, so the result holds only the co-branding item.
    val loadingView = host.listView ?: return
    val contentAdapter = loadingView.itemsRecycler?.adapter as? PublicationsAdapter
    val items = contentAdapter?.currentList
    // Items of type 16 are left out before the co-branding item is appended.
    val hubItems = items?.filterNot { (it.type == 16) } ?: ArrayList()

    // The list is reloaded only when its first item is not already a DalraVan view. When it
    // reloads, a null argument throws at the !! below.
    if (hubItems.firstOrNull() !is HubItemView.DalraVan) {
      loadingView.loadItems(
          hubItems.plus(listOf(HubItemView.DalraVan(dalraVanItem!!))),
          host.viewModel.serviceName,
          host.viewModel.searchRepository.currentFilter.mode
      )
    }
  }
}
