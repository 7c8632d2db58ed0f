/*
 * Fetches banner ad units with a "get-google-ads-banners" request that carries the screen size. A
 * SAX listener collects the units into a list as the response is parsed. The list is then
 * published, grouped by placement, on the repository's adsSubject and also returned.
 */
package ads

import app.api.HttpRequestHelper
import app.api.PlacementAdsListener
import app.logging.ScreenSize
import com.evsanor.pressreader.android.core.Service
import java.util.concurrent.Callable
import logging.Logger2 as Logger

internal class GoogleAdsBannerLoader(
    private val service: Service,
    private val loader: AdsRepository
) : Callable<Any?> {

    override fun call(): Any? {
        val request = HttpRequestHelper("get-google-ads-banners", false)
        val screenSize = ScreenSize.displaySize()
        // For a 1080 by 1920 display this sends <screenSize width="1080" height="1920"
        // scale="1"/>.
        request.extraParams = String.format(
            "<screenSize width=\"%1\$s\" height=\"%2\$s\" scale=\"1\"/>",
            screenSize.first,
            screenSize.second
        )

        val units = arrayListOf<AdUnit>()
        // The listener must be attached before request(), since units are added while the response
        // is parsed.
        request.responseSaxElement
            .getChild("googleAds")
            .getChild("banner")
            .setStartElementListener(PlacementAdsListener(units))
        // A failure is only logged. Whatever units were parsed, possibly none, are still
        // published, so subscribers receive a map even when the request fails.
        try {
            request.request(service, null)
        } catch (e: Exception) {
            Logger.logError(e)
        }

        loader.adsSubject.onNext(units.groupBy { it.placement })
        return units
    }

}
