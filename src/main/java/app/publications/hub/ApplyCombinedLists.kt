/*
 * Receives a pair of supplement and regional newspaper lists and posts each to its own LiveData on
 * the view model. It then runs an action that posts the newspapers it was built with as latest
 * issues.
 */
package app.publications.hub

import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.publications.model.HubItem

internal class ApplyCombinedLists(private val viewModel: PublicationViewModel, private val items: List<Newspaper>) : (Pair<List<HubItem.Newspaper>, List<HubItem.Newspaper>>) -> Unit {

    override fun invoke(lists: Pair<List<HubItem.Newspaper>, List<HubItem.Newspaper>>) {
        val (supplements, regional) = lists
        viewModel.hubItems.postValue(supplements)
        viewModel.regionalItems.postValue(regional)
        viewModel.runAction(EmitCatalogItemsAction2(viewModel, items))
    }
}
