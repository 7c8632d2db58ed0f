/*
 * Keeps two ad view factories and exposes each only through the AdvertisementViewBuilder type, so
 * callers depend on the builder interface alone.
 */
package app.di

import app.ads.AdViewFactory
import app.ads.AdvertisementViewBuilder

class AdvertisementFrameworks(adManagerAdvertisementFramework: AdViewFactory, adMobAdvertisementFramework: AdViewFactory) {
    val adManagerAdvertisementFramework: AdvertisementViewBuilder = adManagerAdvertisementFramework
    val adMobAdvertisementFramework: AdvertisementViewBuilder = adMobAdvertisementFramework
}
