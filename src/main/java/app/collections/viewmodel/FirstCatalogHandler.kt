package app.collections.viewmodel

import app.core.Resource
import com.evsanor.pressreader.android.core.catalog.Newspaper

/**
 * FirstCatalogHandler: A handler for processing the first catalog from the list of catalogs.
 *
 * @property viewModel The CollectionsViewModel instance.
 */
class FirstCatalogHandler(
    val viewModel: CollectionsViewModel
) : (List<Newspaper>?) -> Unit {

    /**
     * Handles list of Catalogs when fetched.
     * In case items, it takes 'first' and sets the value to catalogState.
     * Else sets the catalogState to error.
     *
     * @param catalogs The list of catalogs.
     */
    override fun invoke(catalogs: List<Newspaper>?) {
        // A null list and an empty list both count as a failure.
        if (catalogs != null && catalogs.size > 0) {
            // Only the first newspaper is used; any further matches are dropped.
            viewModel.catalogState.value =
                Resource.Success(catalogs.first(), false)
        } else {
            // This error carries an empty message, unlike the mapped errors from
            // CatalogErrorHandler.
            viewModel.catalogState.value = Resource.Error("", false)
        }
    }
}
