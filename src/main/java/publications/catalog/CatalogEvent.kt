/*
 * Defines the one-off events the catalog can emit for navigation, downloads or nothing, as a
 * closed set of cases.
 */
package publications.catalog

import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryEntity
import java.util.Date

sealed interface CatalogEvent {
    data object OpenTabbedSearch: CatalogEvent
    data class OnCategoryOpen(val categoryEntity: PublicationCategoryEntity): CatalogEvent
    data class OnPublicationOpen(val cid: String?, val date: Date?): CatalogEvent
    data class OnBookOpen(val bookId: String): CatalogEvent
    data class OnPublicationDownloadClick(
        val cid: String,
        val date: Date?,
        val service: Any?,
        val action: Int
    ): CatalogEvent
    /**
     * EmptyEvent is a plain class, so two instances are never equal to each other.
     */
    class EmptyEvent: CatalogEvent
}
