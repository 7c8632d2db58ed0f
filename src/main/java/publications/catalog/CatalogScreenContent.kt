/*
 * Renders the catalog screen from two pieces of state and sends every user callback back to the
 * view model. Each callback lambda reads viewModel.viewModel when it runs.
 */
package publications.catalog

import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryType
import java.util.Date
import q0.j_2

/** Composable content of the catalog fragment: collects both states and renders the catalog screen. */
class CatalogScreenContent(private val viewModel: PublicationsCatalogFragment) :
    (j_2, Int) -> Unit {

    override fun invoke(p1: j_2, p2: Int) {
        // Rendering is skipped only when (p2 and 0xB) equals 2 and p1.s() is true. For example, p2
        // = 3 gives 3, so the screen always renders.
        if ((p2 and 0xB) != 0x2 || !p1.s()) {
            // The view model is resolved before each state is collected.
            viewModel.viewModel
            // The default PublicationsCatalogUiState() is the starting value.
            val uiState = q4.b_2.b(null, PublicationsCatalogUiState(), p1, 72)
            viewModel.viewModel
            val filtersState = q4.b_2.b(null, FiltersState(false, null, h1.e_2.b), p1, 72)
            // Each lambda looks up the view model at call time and does not hold an earlier
            // reference.
            CatalogScreen(
                null,
                uiState.value as PublicationsCatalogUiState,
                filtersState.value as FiltersState,
                { action: CatalogAction -> viewModel.viewModel.onAction(action) },
                { category: PublicationCategoryType -> viewModel.viewModel.loadCategory(category) },
                { category: PublicationCategoryType -> viewModel.viewModel.categoryItems(category) },
                { cid: String, date: Date? -> viewModel.viewModel.downloadPublication(cid, date) },
                p1,
                576,
                1
            )
        } else {
            p1.v()
        }
    }
}
