/*
 * Sets isRunning, then posts the given newspapers to latestIssues wrapped in Resource.Success with
 * false as its second argument.
 */
package app.publications.hub

import com.evsanor.pressreader.android.core.catalog.Newspaper
import app.core.Resource

class EmitCatalogItemsAction(private val viewModel: PublicationViewModel, private val items: List<Newspaper>) : () -> Unit {
    override fun invoke() {
        viewModel.isRunning.set(true)
        viewModel.latestIssues.postValue(Resource.Success(items, false))
    }

}
