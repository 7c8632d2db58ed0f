/*
 * Collects the configuration flow and, for each emitted result, posts the given list with its
 * aggregates plus an optional DalraVan section.
 */
package app.books3

import app.books2.CatalogSection
import branding.CoBrandingConfigurationItem
import app.core.Resource

class DalraVanLoadCoroutine(private val viewModel: BooksViewModel, private val content: BooksViewModel.ListWithAggregates) {
    suspend fun run() {
        // Each emission is appended to the original content list, not to the last posted one, so
        // at most one DalraVan section is present. A failed or null result posts the list
        // unchanged.
        viewModel.getDalraVanUseCases.fetchConfiguration().collect { result ->
            (result.getOrNull()?.let { dalraVan ->
                listOf(CatalogSection.DalraVanSection(CoBrandingConfigurationItem(
                        dalraVan.colors ?: emptyList(),
                        dalraVan.colorAngle,
                        dalraVan.textColor,
                        dalraVan.logoSvg,
                        dalraVan.bannerText)))

            } ?: emptyList())
                    .let {
                        // postValue allows posting from a background thread. Missing colors become
                        // an empty list.
                        viewModel.booksListLiveData.postValue(Resource.Success(BooksViewModel.ListWithAggregates(content.list + it, content.aggregates), false))
                    }
        }

    }
}
