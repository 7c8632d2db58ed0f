package app.search2

import app.catalog.Category
import app.catalog.Country
import app.catalog.Language
import app.db.CatalogRepository
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

/*
 * The publications search's facet lists (PublicationsSearchResult's countries, categories and
 * languages), drawn from the titles the search's filter selects in the local catalog.
 */

/** The countries of the titles the filter selects, each with how many of them it lists. */
fun CatalogRepository.getSuggested(filter: NewspaperFilter): List<Country> = listCountriesForLocalStore(filter)

/**
 * The categories of the titles the filter selects, each once. With [regions], their regions under
 * the filter's category (the top ones when it has none); with [custom], only the custom categories
 * (those under "custom_category_parent", which the catalog adds when custom categories are on).
 */
fun CatalogRepository.getCategories(filter: NewspaperFilter, regions: Boolean, custom: Boolean): List<Category> {
    val all = LinkedHashSet<Category>()
    for (newspaper in loadNewspapers(filter, null)) {
        (if (regions) newspaper.regions else newspaper.categories)?.let { all.addAll(it) }
    }
    return when {
        regions -> all.filter { it.parent == filter.category }
        custom -> all.filter { it.parent?.categoryId == "custom_category_parent" }
        else -> all.toList()
    }
}

/** The languages of the titles the filter selects, each once. */
fun CatalogRepository.getTop(filter: NewspaperFilter): List<Language> =
    loadNewspapers(filter, null).mapNotNull { it.language }.distinct()
