/*
 * Reacts to a loaded newspaper list for the publication screen. It returns early unless the
 * resource succeeded with a non-empty list and a current newspaper is set.
 */
package app.publications.hub

import app.core.Resource
import app.core.isSuccess
import app.publications.hub.PublicationViewModel.SectionType
import com.evsanor.pressreader.android.core.catalog.Newspaper
import io.reactivex.Single

internal class NewspapersLoadedHandler(private val viewModel: PublicationViewModel) : Function1<Resource<*>, Unit> {
    override fun invoke(resource: Resource<*>) {
        if (!resource.isSuccess) return
        val newspapers = resource.data as List<Newspaper>?
        if (newspapers.isNullOrEmpty()) return
        val newspaper = viewModel.currentNewspaper.value ?: return
        // In edition mode, the list is passed straight to EmitCatalogItemsAction and no
        // supplements or regional editions are loaded.
        if (viewModel.details?.editionMode == true) {
            viewModel.dispatch(EmitCatalogItemsAction(viewModel, newspapers))
            return
        }
        // Supplements and regional editions load together: zip waits for both, and
        // CombineSupplementsRegional merges them. ApplyCombinedLists then applies the result
        // alongside the original list. The subscription is kept in disposables.
        viewModel.disposables.add(
            Single.zip(
                viewModel.loadHubItems(newspaper, SectionType.SUPPLEMENTS),
                viewModel.loadHubItems(newspaper, SectionType.REGIONAL_EDITIONS),
                io.reactivex.functions.BiFunction(CombineSupplementsRegional))
                .subscribe { newspapersResult -> viewModel.dispatch { ApplyCombinedLists(viewModel, newspapers)(newspapersResult) } })
    }
}
