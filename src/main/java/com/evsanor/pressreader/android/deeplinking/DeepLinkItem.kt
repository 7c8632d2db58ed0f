/*
 * Each subclass is one destination and carries only the values its screen needs, mostly nullable
 * strings taken from the link. Because the class is sealed, a when used as an expression over it
 * must cover every subclass, so adding a subclass shows each such place that has to handle it. All
 * subclasses are plain classes, not data classes, so two items with the same values are not equal
 * and get no generated toString.
 */
package com.evsanor.pressreader.android.deeplinking

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import java.io.Serializable

/**
 * Where a deep link leads: DeepLinkResolver makes one from a link's uri, and
 * NavigationRouter.handleDeepLink opens its screen. Serializable, since an intent carries it as
 * the "openDeeplink" extra.
 */
sealed class DeepLinkItem : Serializable {

    class HotSpot(val radiantAccessToken: String?) : DeepLinkItem()

    /**
     * Every parameter has a default, so MyLibrary() is a valid item. NewOrder has the same fields,
     * but its callers must give them all.
     */
    class MyLibrary(
        val cid: String? = null,
        val forceDownload: Boolean = false,
        val reloadCatalog: Boolean = false,
        val date: String? = null
    ) : DeepLinkItem()

    class Reader(val myLibraryItemId: Long) : DeepLinkItem()

    class PublicationsWithDocument(val documentId: String) : DeepLinkItem()

    class NewOrder(
        val cid: String?,
        val forceDownload: Boolean,
        val reloadCatalog: Boolean,
        val date: String?
    ) : DeepLinkItem()

    class PublicationsCatalog(
        val country: String? = null,
        val region: String? = null,
        val type: String? = null,
        val language: String? = null,
        val category: String? = null,
        val reloadCatalog: Boolean = false,
        val filterSequence: List<String> = emptyList()
    ) : DeepLinkItem()

    /**
     * One shared instance, exposed as a static field for Java callers. It has requiresLogin false,
     * so an item that needs login has to be built separately.
     */
    class BooksList(val requiresLogin: Boolean = false) : DeepLinkItem() {
        companion object {
            @JvmField
            val instance = BooksList()
        }
    }

    class BookDetails(val bookId: String) : DeepLinkItem()

    /**
     * The filter travels inside the serialized item, so NewspaperFilter has to be serializable too
     * for the extra to be written.
     */
    class PublicationsList(
        val newspaperFilter: NewspaperFilter,
        val requiresLogin: Boolean = false
    ) : DeepLinkItem()

    class Search(val initialQuery: String) : DeepLinkItem()

    class FindHotspot : DeepLinkItem() {
        companion object {
            @JvmField
            val instance = FindHotspot()
        }
    }

    class Newsfeed(
        val articleId: String? = null,
        val channel: String? = null,
        val bookmarkId: String? = null,
        val fromWidget: Boolean = false
    ) : DeepLinkItem()

    class MyPublications(val requiresLogin: Boolean) : DeepLinkItem()

    class HotSpotMap(
        val search: String?,
        val northLatitude: String?,
        val northLongitude: String?,
        val southLatitude: String?,
        val southLongitude: String?
    ) : DeepLinkItem()

    class Authorization(
        val username: String?,
        val password: String?,
        val server: String?,
        val signInProvider: String?
    ) : DeepLinkItem()

    class Gift(val cid: String?, val bookmarkId: String?, val campaignId: String?) : DeepLinkItem()

    class WebPage(val url: String?) : DeepLinkItem()

    class CampaignLanding(val campaignId: String?) : DeepLinkItem()

    class StartTrial(val trialPath: String?) : DeepLinkItem()

    class IapPurchase(val productId: String?) : DeepLinkItem()
}
