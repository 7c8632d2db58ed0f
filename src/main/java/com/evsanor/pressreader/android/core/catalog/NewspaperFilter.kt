/*
 * Describes which newspapers a catalog list shows: a mode, a title, a sort order and many optional
 * fields that narrow the set by country, category, service, books criteria and so on. The
 * one-argument constructor takes the title and sort from the app context, and the init block then
 * fixes the catalog path for the predefined modes. clone gives a copy with its own lists, while
 * equals and hashCode cover every constructor field so equal filters match as keys. A filter
 * crosses process or bundle boundaries as a single JSON string written and read with Gson.
 */
package com.evsanor.pressreader.android.core.catalog

import android.os.Parcel
import android.os.Parcelable
import app.catalog.Category
import app.catalog.Country
import app.catalog.Language
import app.di.AppComponent3
import com.google.gson.Gson
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.Service

/**
 * Constructor properties are the filter's identity: equals, hashCode and toString cover all of
 * them, but filterKey and parentTitle declared in the body are left out of all three.
 */
class NewspaperFilter(
    var mode: FilterMode,
    var title: String,
    var sort: SortOrder,
    var path: String = "",
    val maxCount: Int = 0,
    var type: Newspaper.NewspaperType? = null,
    var country: Country? = null,
    var region: Category? = null,
    var language: Language? = null,
    var category: Category? = null,
    val group: String? = null,
    var groupData: Boolean = false,
    var filterKeyword: String? = null,
    var cid: String? = null,
    var parentItem: Newspaper? = null,
    var skipSupplements: Boolean = false,
    var filterSupplements: Boolean = false,
    var skipSupplementsSelection: Boolean = false,
    val index: Int = 0,
    val expectedCount: Int = 0,
    var addSupplementCount: Boolean = false,
    var titleCategory: String? = null,
    var allowDisplayFilterPanel: Boolean = true,
    var fillCountries: Boolean = false,
    val skipCount: Int? = null,
    var cidList: List<String> = emptyList(),
    var columns: List<String> = emptyList(),
    var services: List<Service> = emptyList(),
    var featuredByHotSpotCidList: List<String> = emptyList(),
    val section: Category? = null,
    var parentForEditions: Newspaper? = null,
    var booksFilter: BooksFilter? = null,
): Parcelable, Cloneable {

    /** The key the filter is kept under, set by the filters built for a books section or a category. */
    var filterKey: String? = null

    /** The title of the filter this one narrows (a region's filter names its country's). */
    var parentTitle: String? = null

    /**
     * Favorites, Free, Recently, Featured and FeaturedByHotSpot get a fixed path in the init
     * block; the other modes keep the path passed to the constructor.
     */
    enum class FilterMode { All, TodayEditions, Favorites, Free, Recently, Featured, FeaturedByHotSpot, LinkedService, LatestIssueDates, Downloaded }
    enum class SortOrder { Title, Rate, Date, FeaturedOrder, FeaturedByHotSpotOrder, Order }

    /**
     * Being a data class, its equals and hashCode use only these constructor values, not the
     * derived description.
     */
    data class BooksFilter(
        val type: BooksFilterType,
        val categoryId: Int? = null,
        val contributorRole: String? = null,
        val contributorId: Int? = null,
        val seriesId: Int? = null,
        val publisherId: Int? = null
    ) {

        enum class BooksFilterType {
            FEATURED, NEWS_RELEASES, JUST_ADDED, ALL;

            companion object
        }

        /**
         * A dot-joined key built from every criterion, with missing ones written as "null", so two
         * filters differing in any criterion get different descriptions.
         */
        val description: String

        init {
            val parameters = mutableListOf<String>()

            parameters.add("type=${type.name}")
            parameters.add("contributionRole=${contributorRole}")
            parameters.add("contributionId=${contributorId}")
            parameters.add("seriesId=${seriesId}")
            parameters.add("categoryId=${categoryId}")
            parameters.add("publisherId=${publisherId}")

            // For example, type FEATURED with categoryId 5 gives
            // "type=FEATURED.contributionRole=null.contributionId=null.seriesId=null.categoryId=5.publisherId=null";
            // the order here differs from the constructor's.
            description = parameters.joinToString(".")
        }
    }

    // Predefined modes always use their own catalog path
    init {
        // Runs after the constructor has stored its arguments, so for these modes any path
        // argument is overwritten, e.g. Favorites with path "abc" ends with path "favorites".
        when(mode) {
            FilterMode.TodayEditions -> Unit
            FilterMode.Favorites -> path = "favorites"
            FilterMode.Free -> path = "free"
            FilterMode.Recently -> path = "recently_read"
            FilterMode.Featured -> path = "featured"
            FilterMode.FeaturedByHotSpot -> path = "featured_by"
            FilterMode.LinkedService -> Unit
            FilterMode.LatestIssueDates -> Unit
            else -> Unit
        }
    }

    /**
     * Title and sort come from the app context, so this constructor needs AppComponent3.current() to
     * be ready.
     */
    constructor(mode: FilterMode) : this(mode, titleFor(mode), sortFor(mode))

    /**
     * super.clone() copies field references only, so each list is replaced with a fresh copy and
     * the clone never shares a list instance with the original; country, parentItem, booksFilter
     * and the other objects stay shared.
     */
    public override fun clone(): NewspaperFilter {
        return (super.clone() as NewspaperFilter).apply {
            services = services.toList()
            cidList = cidList.toList()
            columns = columns.toList()
            featuredByHotSpotCidList = featuredByHotSpotCidList.toList()
        }
    }

    /**
     * Returns null rather than an empty array when no service is set; services with ids 3 and 7
     * give [3, 7].
     */
    fun getServiceIds(): Array<Long>? {
        return if (services.isNotEmpty()) services.map { it.serviceId }.toTypedArray() else null
    }

    /**
     * asList gives a list backed by the array, so later writes to that array show through this
     * filter's columns.
     */
    fun setColumns(columns: Array<String>) {
        this.columns = columns.asList()
    }

    /**
     * Replaces any earlier services, leaving exactly one.
     */
    fun setService(service: Service) {
        this.services = listOf(service)
    }

    /**
     * Folds the fields in the same order as equals; country and language contribute only their
     * isoCode, and null fields add 0 at their step.
     */
    override fun hashCode(): Int =
        mode.hashCode().combineHash(title)
            .combineHash(sort)
            .combineHash(path)
            .combineHash(maxCount)
            .combineHash(type)
            .combineHash(country?.isoCode)
            .combineHash(region)
            .combineHash(language?.isoCode)
            .combineHash(category)
            .combineHash(group)
            .combineHash(groupData)
            .combineHash(filterKeyword)
            .combineHash(cid)
            .combineHash(parentItem)
            .combineHash(skipSupplements)
            .combineHash(filterSupplements)
            .combineHash(skipSupplementsSelection)
            .combineHash(index)
            .combineHash(expectedCount)
            .combineHash(addSupplementCount)
            .combineHash(titleCategory)
            .combineHash(allowDisplayFilterPanel)
            .combineHash(fillCountries)
            .combineHash(skipCount)
            .combineHash(cidList)
            .combineHash(columns)
            .combineHash(services)
            .combineHash(featuredByHotSpotCidList)
            .combineHash(section)
            .combineHash(parentForEditions)
            .combineHash(booksFilter)

    /**
     * Reads back the single JSON string that writeToParcel wrote, so the two must stay in step if
     * the format changes.
     */
    companion object CREATOR : Parcelable.Creator<NewspaperFilter> {
        override fun createFromParcel(parcel: Parcel): NewspaperFilter {
            // Gson fills the fields straight from the JSON, so the path and title restored are the
            // ones written, not ones recomputed by the init block or titleFor.
            return Gson().fromJson(parcel.readString(), NewspaperFilter::class.java)
        }

        override fun newArray(size: Int): Array<NewspaperFilter?> {
            return arrayOfNulls(size)
        }

        // Only Favorites, Free and Recently have their own titles; every other mode, Featured
        // included, is titled with the generic "all" string.
        private fun titleFor(mode: FilterMode): String = when (mode) {
            FilterMode.Favorites -> AppComponent3.current().appContext.getString(R.string.my_publications)
            FilterMode.Free -> AppComponent3.current().appContext.getString(R.string.top_free)
            FilterMode.Recently -> AppComponent3.current().appContext.getString(R.string.recently_read)
            else -> AppComponent3.current().appContext.getString(R.string.all)
        }

        // Featured gets FeaturedOrder regardless of settings, so
        // NewspaperFilter(FilterMode.Featured) ends up titled "all", sorted by FeaturedOrder and
        // with path "featured"; every other mode follows the user's store sort setting.
        private fun sortFor(mode: FilterMode): SortOrder = when(mode) {
            FilterMode.Featured -> SortOrder.FeaturedOrder
            else -> AppComponent3.current().userSettings.localStoreSort
        }
    }

    /**
     * Zero because the parcel holds only a string, with no file descriptors.
     */
    override fun describeContents(): Int = 0

    // The whole filter is parceled as JSON
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Gson serializes the body fields filterKey and parentTitle too, so they survive parceling
        // even though equals ignores them.
        dest.writeString(Gson().toJson(this))
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The class is final, so this check also rules out any other type.
        if (other !is NewspaperFilter) return false

        if (mode != other.mode) return false
        if (title != other.title) return false
        if (sort != other.sort) return false
        if (path != other.path) return false
        if (maxCount != other.maxCount) return false
        if (type != other.type) return false
        // Country and language are compared as whole objects here, while hashCode reads only their
        // isoCode.
        if (country != other.country) return false
        if (region != other.region) return false
        if (language != other.language) return false
        if (category != other.category) return false
        if (group != other.group) return false
        if (groupData != other.groupData) return false
        if (filterKeyword != other.filterKeyword) return false
        if (cid != other.cid) return false
        if (parentItem != other.parentItem) return false
        if (skipSupplements != other.skipSupplements) return false
        if (filterSupplements != other.filterSupplements) return false
        if (skipSupplementsSelection != other.skipSupplementsSelection) return false
        if (index != other.index) return false
        if (expectedCount != other.expectedCount) return false
        if (addSupplementCount != other.addSupplementCount) return false
        if (titleCategory != other.titleCategory) return false
        if (allowDisplayFilterPanel != other.allowDisplayFilterPanel) return false
        if (fillCountries != other.fillCountries) return false
        if (skipCount != other.skipCount) return false
        // List fields compare by contents and order, so clones and the lists built by setColumns
        // or setService match when their elements match.
        if (cidList != other.cidList) return false
        if (columns != other.columns) return false
        if (services != other.services) return false
        if (featuredByHotSpotCidList != other.featuredByHotSpotCidList) return false
        if (section != other.section) return false
        if (parentForEditions != other.parentForEditions) return false
        if (booksFilter != other.booksFilter) return false

        return true
    }

    override fun toString(): String {
        // Lists every constructor field in declaration order; filterKey and parentTitle do not
        // appear.
        return "NewspaperFilter(mode=$mode, title=$title, sort=$sort, path=$path, maxCount=$maxCount, type=$type, country=$country, region=$region, language=$language, category=$category, group=$group, groupData=$groupData, filterKeyword=$filterKeyword, cid=$cid, parentItem=$parentItem, skipSupplements=$skipSupplements, filterSupplements=$filterSupplements, skipSupplementsSelection=$skipSupplementsSelection, index=$index, expectedCount=$expectedCount, addSupplementCount=$addSupplementCount, titleCategory=$titleCategory, allowDisplayFilterPanel=$allowDisplayFilterPanel, fillCountries=$fillCountries, skipCount=$skipCount, cidList=$cidList, columns=$columns, services=$services, featuredByHotSpotCidList=$featuredByHotSpotCidList, section=$section, parentForEditions=$parentForEditions, booksFilter=$booksFilter)"
    }

}

// Folds one more value into a 31-based hash; null counts as 0
private fun Int.combineHash(value: Any?): Int = 31 * this + value.hashCode()
