/*
 * Run by ApplyCombinedLists after both lists are posted: sets isRunning, then posts the items in
 * Resource.Success to latestIssues.
 */
package app.publications.hub

import com.evsanor.pressreader.android.core.catalog.Newspaper
import app.core.Resource

class EmitCatalogItemsAction2(private val viewModel: PublicationViewModel, private val items: List<Newspaper>) : () -> Unit {
    override fun invoke() {
        viewModel.isRunning.set(true)
        viewModel.latestIssues.postValue(Resource.Success(items, false))
    }

}
