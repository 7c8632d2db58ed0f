/*
 * Defines the closed set of catalog section kinds, each carrying books, an optional title and a
 * NewspaperFilter, so a when over CatalogSection must handle every subtype.
 */
package app.books2

import branding.CoBrandingConfigurationItem
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createAllFilter

sealed class CatalogSection(val books: List<Book>, val title: String?, val filter: NewspaperFilter) {
    /**
     * The only kind built with no books and no title; it uses createAllFilter() and carries a
     * CoBrandingConfigurationItem instead.
     */
    class DalraVanSection(val dalraVanConfigurationItem: CoBrandingConfigurationItem) : CatalogSection(emptyList(), null, createAllFilter())
    class FeaturedSection(filter: NewspaperFilter, title: String?, featured: List<Book>) : CatalogSection(featured, title, filter)
    class JustAddedSection(filter: NewspaperFilter, title: String?, justAdded: List<Book>) : CatalogSection(justAdded, title, filter)
    class NewReleasesSection(filter: NewspaperFilter, title: String?, newReleases: List<Book>) : CatalogSection(newReleases, title, filter)
    /**
     * Contributor, series and category sections take books before title and filter, unlike the
     * three sections above, so check the argument order when building them.
     */
    class ContributorSection(val bookContributor: BookContributor, books: List<Book>, title: String?, filter: NewspaperFilter) : CatalogSection(books, title, filter)
    class SeriesSection(val bookSeries: BookSeries, books: List<Book>, title: String?, filter: NewspaperFilter) : CatalogSection(books, title, filter)
    class CategorySection(val bookCategory: Category, books: List<Book>, title: String?, filter: NewspaperFilter) : CatalogSection(books, title, filter)
    class CategoryBooksSection(val bookCategory: Category, categoryBooks: List<Book>, title: String?, filter: NewspaperFilter) : CatalogSection(categoryBooks, title, filter)
}
