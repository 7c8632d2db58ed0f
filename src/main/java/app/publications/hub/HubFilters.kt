package app.publications.hub

import app.catalog.Category
import app.catalog.Country
import app.catalog.Language
import com.evsanor.pressreader.android.core.catalog.Newspaper

/**
 * The facets the hub's filter bar offers for the current service, and the newspapers they select.
 */
sealed class HubFilters {
    class Content(
        val categories: List<Category>,
        val countries: List<Country>,
        val languages: List<Language>,
        val regions: List<Category>,
        val newspapers: List<Newspaper>
    ) : HubFilters()
}
