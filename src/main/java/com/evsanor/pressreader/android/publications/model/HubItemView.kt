/*
 * Models each row of a publications hub list as a HubItemView, which is a numeric type plus a list
 * of HubItem entries. Single-item views are wrapped into a one-element list. Each subclass fixes
 * its type through a companion constant and supplies equalsByIds, a looser identity match than
 * equals. The base equals and hashCode compare class, type and items. The top-level functions at
 * the end turn featured content and plain newspapers into these views, building Newspaper objects
 * from publication data on the way.
 */
package com.evsanor.pressreader.android.publications.model

import ads.AdUnit
import branding.CoBrandingConfigurationItem
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import featured.document.dto.DocumentInfo
import java.util.Collections

/**
 * Both properties are var, and hashCode and equals read both, so reassigning either one changes
 * the view's equality and hash.
 */
sealed class HubItemView<T : HubItem>(var items: List<T>, var type: Int) {

    // Wraps a single item into a one-element list
    constructor(item: T, type: Int) : this(Collections.singletonList(item), type)

    /**
     * Only forwards to the one-item constructor, so every featured subclass holds exactly one
     * item.
     */
    abstract class FeaturedContent<T: HubItem>(featuredContent: T, type: Int): HubItemView<T>(featuredContent, type)
    /**
     * Passes the HubItem.AutoDownloadHeader object itself as its only item, so every instance
     * holds the same item, and any two instances are both equal and matched by ids.
     */
    class AutoDownloadHeader: HubItemView<HubItem.AutoDownloadHeader>(HubItem.AutoDownloadHeader, Type) {
        companion object {
            const val Type = 14
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is AutoDownloadHeader
        }
    }
    /**
     * Any two Books views match by ids whatever their books, filter, token or standout flag.
     * Equals still compares only class, type and the book list.
     */
    class Books(books: List<HubItem>, val filter: NewspaperFilter, val continuationToken: String?, val standout: Boolean): HubItemView<HubItem>(books, Type) {
        companion object {
            const val Type = 13
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is Books
        }

        /**
         * False only when continuationToken is null.
         */
        val hasToLoadMore: Boolean
            get() = continuationToken != null
    }

    class BannerSection(banners: List<HubItem>): HubItemView<HubItem>(banners, Type) {
        companion object {
            const val Type = 18
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is BannerSection
        }
    }

    class Calendar: HubItemView<HubItem.Calendar>(HubItem.Calendar, Type) {
        companion object {
            const val Type = 17
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is Calendar
        }
    }

    class Loader: HubItemView<HubItem.Loader>(HubItem.Loader, Type) {
        companion object {
            const val Type = 16
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is Loader
        }
    }

    /**
     * Matches any other Filters view by ids regardless of the filter list, so a changed list
     * counts as the same entry with new content.
     */
    class Filters(filters: List<HubItem.Filter>): HubItemView<HubItem.Filter>(filters, Type) {
        companion object {
            const val Type = 6
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is Filters
        }
    }

    class Categories(categories: List<HubItem.Category>): HubItemView<HubItem.Category>(categories, Type) {
        companion object {
            const val Type = 7
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is Categories
        }
    }

    class TextHeader(title: HubItem.Text): HubItemView<HubItem.Text>(title, Type) {
        companion object {
            const val Type = 8
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            // Matches only when the wrapped text items are equal, so a changed title makes a
            // different entry rather than an update of the same one.
            return type == item.type && item is TextHeader && items == item.items
        }
    }

    class PublicationsHeader(filter: HubItem.NewspaperFilter, val title: String, val needShowSeeAll: Boolean,  val new: Boolean, val standout: Boolean): HubItemView<HubItem.NewspaperFilter>(filter, Type) {
        companion object {
            const val Type = 9
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            // Matches on the wrapped filter item alone, so a changed title or see-all flag keeps
            // the same entry and surfaces through equals instead.
            return type == item.type && item is PublicationsHeader && items == item.items
        }

        /**
         * Adds title and needShowSeeAll to the base check of class, type and items. The new and
         * standout flags take no part, so headers that differ only in those flags are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            if (!super.equals(other)) return false

            // The javaClass check above already guarantees that other is a PublicationsHeader at
            // this point.
            other as PublicationsHeader

            if (title != other.title) return false
            if (needShowSeeAll != other.needShowSeeAll) return false

            return true
        }

        /**
         * Folds the same two extra fields that equals compares into the base hash, so equal
         * headers always hash alike.
         */
        override fun hashCode(): Int {
            var result = super.hashCode()
            result = 31 * result + title.hashCode()
            result = 31 * result + needShowSeeAll.hashCode()
            return result
        }


    }

    class FeaturedPublicationsHeader(filter: HubItem.NewspaperFilter, val featuredTitle: String, val title: String, val needShowSeeAll: Boolean): HubItemView<HubItem.NewspaperFilter>(filter, Type) {
        companion object {
            const val Type = 24
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is FeaturedPublicationsHeader && items == item.items
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            if (!super.equals(other)) return false

            other as FeaturedPublicationsHeader

            if (featuredTitle != other.featuredTitle) return false
            if (title != other.title) return false
            if (needShowSeeAll != other.needShowSeeAll) return false

            return true
        }

        /**
         * Mixes in the three fields that equals compares. Their order here differs from equals,
         * which changes only the value and not the consistency between the two methods.
         */
        override fun hashCode(): Int {
            var result = super.hashCode()
            result = 31 * result + title.hashCode()
            result = 31 * result + needShowSeeAll.hashCode()
            result = 31 * result + featuredTitle.hashCode()
            return result
        }
    }

    class PublicationsRow(newspapers: List<HubItem.Newspaper>, val haveIssues: Boolean, val isLinkedService: Boolean): HubItemView<HubItem.Newspaper>(newspapers, Type) {
        companion object {
            const val Type = 3
        }

        /**
         * Identity is full equality from the base class: same class, type and newspaper list. The
         * haveIssues and isLinkedService flags are not compared by either method.
         */
        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return equals(item)
        }
    }

    class PublicationsGrid(newspapers: List<HubItem.Newspaper>, val haveIssues: Boolean, val filter: NewspaperFilter): HubItemView<HubItem.Newspaper>(newspapers, Type) {
        companion object {
            const val Type = 5
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            // Keyed by filter and haveIssues rather than by the newspapers. A grid whose list
            // changed still matches the previous grid for the same filter and flag.
            return type == item.type && item is PublicationsGrid && filter == item.filter && haveIssues == item.haveIssues
        }
    }

    class PublicationsSection(newspapers: List<HubItem.Newspaper>, val haveIssues: Boolean, val filter: NewspaperFilter): HubItemView<HubItem.Newspaper>(newspapers, Type) {
        companion object {
            const val Type = 2
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            // Same rule as PublicationsGrid: filter and haveIssues decide identity, while the
            // newspaper list is left to equals.
            return type == item.type && item is PublicationsSection && filter == item.filter && haveIssues == item.haveIssues
        }
    }


    class Publication(newspaper: HubItem.Newspaper): HubItemView<HubItem.Newspaper>(newspaper, Type) {
        companion object {
            const val Type = 4
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            // Matches a publication by the cid of its first newspaper.
            // Other newspaper fields may differ and the two views still count as the same slot.
            return type == item.type && item is Publication && firstItem().newspaper.cid == item.firstItem().newspaper.cid
        }

    }

    class FeaturedPublications(newspapers: List<HubItem.Newspaper>, val haveIssues: Boolean, val filter: NewspaperFilter): HubItemView<HubItem.Newspaper>(newspapers, Type) {
        companion object {
            const val Type = 1
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            // Identity comes from filter and haveIssues. The newspaper list can change without
            // making this a different entry.
            return type == item.type && item is FeaturedPublications && filter == item.filter && haveIssues == item.haveIssues
        }

    }

    class FeaturedContentDocument(featuredContent: HubItem.FeaturedDocumentItem): FeaturedContent<HubItem.FeaturedDocumentItem>(featuredContent, Type) {
        companion object {
            const val Type = 22
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            // Compares the document cid of the single wrapped item, so other document fields may
            // change while the entry stays the same.
            return type == item.type && item is FeaturedContentDocument && firstItem().document.cid == item.firstItem().document.cid
        }
    }

    class Book(singleBook: HubItem.SingleBook): HubItemView<HubItem.SingleBook>(singleBook, Type) {
        companion object {
            const val Type = 26
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            // Identity is the cid of the wrapped book, so two views of the same book match even if
            // other book data differs.
            return type == item.type && item is Book && firstItem().book.cid == item.firstItem().book.cid
        }
    }

    class FeaturedContentNewspaper(featuredContent: HubItem.Newspaper): FeaturedContent<HubItem.Newspaper>(featuredContent, Type) {
        companion object {
            const val Type = 21
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            // Uses the same identity rule as Publication: the cid of the
            // first newspaper.
            return type == item.type && item is FeaturedContentNewspaper && firstItem().newspaper.cid == item.firstItem().newspaper.cid
        }
    }

    class DalraVan(val dalraVanConfigurationItem: CoBrandingConfigurationItem): FeaturedContent<HubItem.DalraVan>(HubItem.DalraVan, Type) {
        companion object {
            const val Type = 27
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            // Compares only the numeric type, so it matches any view of type 27 whatever its class
            // or configuration item.
            return type == item.type
        }
    }

    class HotspotBanner: FeaturedContent<HubItem.AdBanner>(HubItem.AdBanner, Type) {
        companion object {
            const val Type = 28
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            // Compares only the numeric type, so any view whose type is 28 matches, regardless of
            // class.
            return type == item.type
        }
    }

    class AdBanner(val adItem: AdUnit): FeaturedContent<HubItem.AdBanner>(HubItem.AdBanner, Type) {
        companion object {
            const val Type = 25
        }

        /**
         * Compares the numeric type and the class. Any ad banner view whose type equals
         * 25 matches here.
         */
        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is AdBanner
        }
    }

    class Sorting: HubItemView<HubItem.Sorting>(HubItem.Sorting, Type) {
        companion object {
            const val Type = 25
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is Sorting
        }

    }

    class FeaturedContentPlaceholder: FeaturedContent<HubItem.FeaturedPlaceholder>(HubItem.FeaturedPlaceholder, Type) {
        companion object {
            const val Type = 23
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is FeaturedContentPlaceholder
        }
    }

    class FeaturedContentRow(featuredContentList: List<HubItem.FeaturedContent>, val haveIssues: Boolean, val filter: NewspaperFilter): HubItemView<HubItem.FeaturedContent>(featuredContentList, Type) {
        companion object {
            const val Type = 20
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            // Keyed by filter and haveIssues, so the featured list inside can change while the row
            // counts as the same entry.
            return type == item.type && item is FeaturedContentRow && filter == item.filter && haveIssues == item.haveIssues
        }
    }

    class ServiceSelectionHeader: HubItemView<HubItem.ServiceSelectionHeader>(HubItem.ServiceSelectionHeader, Type) {
        companion object {
            const val Type = 15
        }

        override fun equalsByIds(item: HubItemView<*>): Boolean {
            return type == item.type && item is ServiceSelectionHeader
        }
    }

    /**
     * Uses List.first, which throws NoSuchElementException when items is empty. Single-item views
     * always have one element; list-based views such as Books or Filters depend on the list passed
     * in.
     */
    fun firstItem(): T {
        return items.first()
    }

    /**
     * Each subclass decides which fields make two views the same entry, leaving the remaining
     * fields to equals.
     */
    abstract fun equalsByIds(item: HubItemView<*>): Boolean

    /**
     * Example: a view of type 3 whose items list hashes to 100 gives 31 * 3 + 100 = 193.
     */
    override fun hashCode(): Int {
        var result = type
        result = 31 * result + items.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass instead of using an is check keeps views of different subclasses
        // unequal even when their type and items match.
        if (javaClass != other?.javaClass) return false

        other as HubItemView<*>

        if (type != other.type) return false
        if (items != other.items) return false

        return true
    }
}

/**
 * Builds one view per featured entry, chosen by the kind of its content, so the result keeps the
 * receiver's size and order.
 */
fun List<HubItem.FeaturedContent>.featuredContentToHubItemView(): List<HubItemView.FeaturedContent<out HubItem>> =
    this.map {
        // The when is used as an expression, so it must cover every kind of content. A Placeholder
        // yields a fresh placeholder view that carries no data from the entry.
        when (val content = it.content) {
            is DocumentInfo.DocumentData -> HubItemView.FeaturedContentDocument(
                HubItem.FeaturedDocumentItem(content.toFeaturedDocument())
            )
            is DocumentInfo.Publication2 -> HubItemView.FeaturedContentNewspaper(
                HubItem.Newspaper(content.toNewspaper(), true, true, true)
            )
            is DocumentInfo.Placeholder -> HubItemView.FeaturedContentPlaceholder()
        }
    }

fun DocumentInfo.DocumentData.toFeaturedDocument() = FeaturedDocument(this)

/**
 * Wraps each newspaper in its own single-item Publication view, keeping the list order.
 */
fun List<HubItem.Newspaper>.toHubItemViewPublications(): List<HubItemView.Publication> =
    this.map {
        HubItemView.Publication(it)
    }

/**
 * Copies identity and display fields onto a new Newspaper. Fields not set here keep whatever
 * Newspaper() gives them.
 */
fun DocumentInfo.Publication2.toNewspaper(): Newspaper {
    val data = this
    return Newspaper().apply {
        cid = data.cid
        title = data.displayName
        slug = data.slug
        // Stays null when the publication has no latest issue.
        latestIssueDate = data.latestIssue?.issueDate
        // Falls back to 0 when the latest issue or its page size is missing. For example, a
        // publication without latestIssue gets a pageHeight and pageWidth of 0.
        pageHeight = data.latestIssue?.pageSize?.height
            ?: 0
        pageWidth = data.latestIssue?.pageSize?.width ?: 0
    }
}
