/*
 * Maps an incoming link Uri to an internal route Uri, returned as an RxJava Single because some
 * routes wait on a server request. Path patterns are tried in a fixed order and the first match
 * decides the route; on a request error, ResultMapper kind 0 logs it and emits the Uri built so
 * far.
 */
package app.deeplink

import android.net.Uri
import app.di.AppComponent3
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.evsanor.pressreader.android.deeplinking.DeepLinkResolver as DeepLinkHandler
import java.util.regex.Pattern
import io.reactivex.Single

class DeepLinkResolver(private val handler: DeepLinkHandler) : Function1<Uri, Any> {
    override fun invoke(uri: Uri): Any {
        val newUrl = Uri.Builder()
        // Each original parameter name is copied once with its first value, so later values of a
        // repeated key are dropped.
        for (key in uri.queryParameterNames) {
            newUrl.appendQueryParameter(key, uri.getQueryParameter(key))
        }
        var path = uri.path
        if ("/hotspot/map".equals(path, true)) {
            newUrl.path("hotspot_map")
            return Single.just(newUrl.build())
        }
        if (path != null) {
            // For /@abc/42 the profileId is abc and the bookmarkId is 42.
            var m = Pattern.compile("/@([^/]+)/?(.*)").matcher(path)
            if (m.matches()) {
                newUrl.path("channel").appendQueryParameter("profileId", m.group(1))
                    .appendQueryParameter("bookmarkId", m.group(2))
                return Single.just(newUrl.build())
            }

            m = Pattern.compile("/catalog/?(.*)", Pattern.CASE_INSENSITIVE).matcher(path)
            if (m.matches()) {
                newUrl.path("publications")
                val catalogPath = m.group(1)
                // Bare /catalog needs no lookup; otherwise the text after /catalog/ is sent as
                // pathUri.
                if (catalogPath != null && catalogPath.isNotEmpty()) {
                    val request = ApiRequest(
                        AppComponent3.current().serviceManager.currentService,
                        "catalog/navigationpath"
                    )
                    request.addQueryParameter("prefer", "Category")
                    request.addQueryParameter("pathUri", catalogPath)
                    return request.get().map(MultiMapper(0, CatalogUriBuilder(newUrl)))
                        .onErrorReturn { ResultMapper(0, newUrl).apply(it) }
                }
                return Single.just(newUrl.build())
            }
            // Takes two or three segments plus an optional textview; for /ca/daily/123 the country
            // is ca, the publication is daily, and group 3 is read by PublicationUriBuilder.
            m = Pattern.compile("/([^/]+)/([^/]+)/?([^/]*)/?(textview)?", Pattern.CASE_INSENSITIVE).matcher(path)
            if (m.matches()) {
                val profileId = m.group(1)
                val issueId = m.group(2)
                val request = ApiRequest(
                    AppComponent3.current().serviceManager.currentService,
                    "client/route/publication/ResolveByCountryAndPublicationName"
                )
                request.addQueryParameter("country", profileId)
                request.addQueryParameter("publication", issueId)
                return request.get().map(MultiMapper(0, PublicationUriBuilder(newUrl, m)))
                    .onErrorReturn { ResultMapper(0, newUrl).apply(it) }
            }
            m = Pattern.compile("/([^/]+)/([^/]+)/(\\d+)/(\\d+)", Pattern.CASE_INSENSITIVE).matcher(path)
            if (m.matches()) {
                newUrl.path("news_feed")
                // For /a/b/7/9 the articleId is 9.
                newUrl.appendQueryParameter("articleId", m.group(4))
                return Single.just(newUrl.build())
            }
        }
        // Null paths and unmatched paths yield a Uri with only the copied parameters and no route
        // path.
        return Single.just(newUrl.build())
    }
}
