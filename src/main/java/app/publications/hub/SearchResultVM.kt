package app.publications.hub

import app.books2.Category as BookCategory
import branding.CoBrandingConfigurationItem
import app.catalog.Category
import app.catalog.Country
import app.catalog.Language
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.RegionsInfo

/**
 * Search screen state: results plus the filter lists. Optional regions, custom and book categories
 * stay null when not loaded; offset defaults to 0. A page of books also tells its total and, for a
 * search, the term related to it and why nothing was found.
 */
data class SearchResultVM(
    val filter: NewspaperFilter,
    val items: List<HubItemView<*>>,
    val countries: List<Country> = emptyList(),
    val categories: List<Category>,
    val languages: List<Language>,

    val regions: RegionsInfo? = null,
    val customCategories: List<Category>? = null,
    val bookCategories: List<BookCategory>? = null,

    val offset: Int = 0,
    val hideFilters: Boolean = false,
    val dalraVanConfiguration: CoBrandingConfigurationItem? = null,
    val isFeaturedStoryLayout: Boolean = false,
    val issues: List<Any> = emptyList(),
    val reason: String? = null,
    val relatedTerm: String? = null,
    val totalResultsCount: Int = 0,
)
