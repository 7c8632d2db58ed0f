/*
 * Defines the fixed set of item kinds a publications hub list can hold and builds that list's
 * banner section. Data classes wrap one model or a few display values, and objects stand for rows
 * that carry no data. buildBannerList reads the app configuration and the current hotspot status
 * to decide whether the gift and books banners qualify. It then walks a comma-separated order
 * string from configuration and appends the qualifying banners in that order.
 */
package com.evsanor.pressreader.android.publications.model

import app.books2.Book
import app.core.HotspotStatus
import app.di.AppComponent3
import featured.document.dto.DocumentInfo
import app.catalog.view.FilterItem
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse as EligibilityResponse

sealed class HubItem {
    data class Category(val category: app.catalog.Category) : HubItem()
    data class Filter(val filter: FilterItem) : HubItem()
    data class FeaturedContent(val content: DocumentInfo) : HubItem()
    /**
     * Every flag defaults to true except monthYearDateFormat, so Newspaper(n) shows title, date
     * and download and allows edit and subscribe.
     */
    data class Newspaper(
                val newspaper: com.evsanor.pressreader.android.core.catalog.Newspaper,
                val showTitle: Boolean = true,
                val showDate: Boolean = true,
                val showDownload: Boolean = true,
                val monthYearDateFormat: Boolean = false,
                val allowEdit: Boolean = true,
                val allowSubscribe: Boolean = true
    ) : HubItem()

    data class NewspaperFilter(val filter: com.evsanor.pressreader.android.core.catalog.NewspaperFilter) : HubItem()
    data class Article(val article: app.article2.Article) : HubItem()
    data class SingleBook(val book: Book) : HubItem()
    data class BrazeBanner(
            val id: String,
            val title: String,
            val description: String,
            val actionUrl: String?,
            val actionTitle: String?,
            val imageUrl: String
    ) : HubItem()

    /**
     * Not a data class, so two BooksBanner instances with equal lists compare by identity and are
     * not equal.
     */
    class BooksBanner(val booksForBanner: List<Book>) : HubItem()
    object Loader : HubItem()
    object AdBanner : HubItem()
    object Sorting : HubItem()
    object Calendar : HubItem()
    object DalraVan : HubItem()
    object TrialBanner : HubItem()
    object GiftBanner : HubItem()
    object OpenOnboardingBanner : HubItem()
    object AutoDownloadHeader : HubItem()
    object ServiceSelectionHeader : HubItem()
    data class FeaturedDocumentItem(val document: FeaturedDocument) : HubItem()
    object FeaturedPlaceholder : HubItem()
    data class Text(val text: String) : HubItem()

    companion object {
        /**
         * Returns list of [HubItem] objects containing banner objects, in the order given by the
         * publications hub banner settings
         *
         * @param hasFineLocationPermission if app has user permission to use exact location
         * @param requestPermissionForGiftBanner flag that must be set for the gift banner to be shown
         * @param booksForBanner list of books for displaying banner object
         * @param trialBannerEligibilityResponse currently unused
         * @param openOnboardingBannerEligibilityResponse currently unused
         */
        fun buildBannerList(
                hasFineLocationPermission: Boolean,
                requestPermissionForGiftBanner: Boolean,
                booksForBanner: List<Book>?,
                trialBannerEligibilityResponse: EligibilityResponse?,
                openOnboardingBannerEligibilityResponse: EligibilityResponse?
        ): List<HubItem> {
            val appConfig = AppComponent3.current().appConfiguration

            val list = ArrayList<HubItem>()
            val geofenceProvider = HotspotStatus.current
            // All five conditions must hold. The null check comes first, so a missing hotspot
            // status short-circuits before its fields are read. For example, wifi scan on, no fine
            // location, flag set, geofence off and app mode off gives true; granting fine location
            // alone makes it false.
            val giftRequestInUK = geofenceProvider != null && geofenceProvider.wifiScanEnabled
                    && !hasFineLocationPermission
                    && requestPermissionForGiftBanner
                    && !geofenceProvider.isGeofenceEnabled && !appConfig.appMode.enabled
            // A null list and an empty list both give false.
            val showBooksBanner = booksForBanner != null && booksForBanner.isNotEmpty()

            val showGiftBanner = giftRequestInUK
            // When neither banner qualifies, the order setting is never read and an empty list is
            // returned.
            if (showGiftBanner || showBooksBanner) {
                // Tokens are compared exactly, with no trimming, so " 0" matches nothing. A
                // repeated token adds its banner again, and unknown tokens are ignored. For
                // example, "3,0" with both banners shown gives BooksBanner then GiftBanner.
                val bannersFromConfig = AppComponent3.current().appConfiguration.publicationsHubBannersSettings.publicationsHubBannersOrder
                        .split(",").toTypedArray()
                for (settings in bannersFromConfig) {
                    if ("0" == settings) {
                        if (showGiftBanner) {
                            list.add(GiftBanner)
                        }
                    } else if ("1" == settings) {
                        // no banner is added here for this setting
                    } else if ("2" == settings) {
                        // no banner is added here for this setting
                    } else if ("3" == settings) {
                        // The null check repeats what showBooksBanner implies, and it gives the
                        // constructor call a non-null list.
                        if (showBooksBanner && booksForBanner != null) {
                            list.add(BooksBanner(booksForBanner))
                        }
                    }
                }
            }
            return list
        }
    }
}
