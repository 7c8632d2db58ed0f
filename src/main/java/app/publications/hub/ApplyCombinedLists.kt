package app.publications.hub

import com.evsanor.pressreader.android.core.catalog.Newspaper

/**
 * Publishes the supplements and regional lists, then the full item list.
 */
internal class ApplyCombinedLists(private val viewModel: PublicationViewModel, private val items: List<Newspaper>) : (Pair<List<Newspaper>, List<Newspaper>>) -> Unit {

    override fun invoke(lists: Pair<List<Newspaper>, List<Newspaper>>) {
        val (supplements, regional) = lists
        viewModel.hubItems.postValue(supplements)
        viewModel.regionalItems.postValue(regional)
        // Runs after both lists are published so they are in place when latestIssues updates.
        viewModel.runAction(EmitCatalogItemsAction2(viewModel, items))
    }
}
