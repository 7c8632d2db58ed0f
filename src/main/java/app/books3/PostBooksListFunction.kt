/*
 * Posts a list of catalog sections as a successful resource on the details categories LiveData;
 * any other input fails the cast.
 */
package app.books3

import app.books2.CatalogSection
import app.core.Resource

class PostBooksListFunction(
    val viewModel: BookDetailsViewModel
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val list = p1 as List<CatalogSection>

        viewModel.categoriesLiveData.setValue(
            Resource.Success(list, false)
        )
    }
}
