package adtracking

import analytics3.CompositeAnalyticsTracker
import app.ads.AdvertisementViewBuilder

/**
 * The advertisements' analytics tracker: the app's analytics tracker paired with the advertisement
 * view builder whose ads it reports (app.di.SharingUseCaseProvider's tracker variant makes it).
 */
class AdvertisementAnalyticsTracker(
    val analyticsTracker: CompositeAnalyticsTracker,
    val advertisementViewBuilder: AdvertisementViewBuilder
)
