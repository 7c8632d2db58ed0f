/*
 * Opens purchase and web pages in KymWebViewerFragment screens added to the router fragment.
 * showPaymentOptions builds a purchase address from the issue in its arguments and a BUY token,
 * and passes it under WEB_URL. launchExternalWebViewer wraps a plain url the same way and hands it
 * to openWebPage.
 */
package app.navigation

import android.content.Context
import android.os.Bundle
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.ServiceCache
import com.evsanor.pressreader.android.oem.fragment.kym.KymWebViewerFragment
import app.context.RouterLookup
import app.core.ServiceReachability
import app.db.CatalogRepository
import factory.FragmentFactory
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Locale
import app.settings3.AppConfig
import transforms.TokenService
import transforms.TokenService.TokenType

class PurchaseNavigation(
        context: Context,
        appConfiguration: AppConfig,
        private val tokenService: TokenService,
        private val newspaperProvider: CatalogRepository,
        serviceManager: ServiceCache,
        serviceReachability: ServiceReachability,
        fragmentFactory: FragmentFactory
) : NavigationRouter(context, serviceManager, serviceReachability, appConfiguration, fragmentFactory) {

    override fun showPaymentOptions(fragment: RouterFragment?, args: Bundle?) {
        // Reads the issue under the get_issues_result key. A missing bundle or key leaves result
        // null, and cid and the date then become null too.
        val result = args?.getParcelable<GetIssuesResponse>("get_issues_result")
        val token = tokenService.getToken(TokenType.BUY)

        val bundle = Bundle()
        val cid: String? = result?.getCid()
        // The store names a title by its cid (the catalog carries no purchase codes).
        val publicationCode = cid

        // Formats the issue date as eight digits, year then month then day. Locale.US keeps the
        // digits ASCII whatever the device locale.
        val dateString = result?.getDate()?.run { SimpleDateFormat("yyyyMMdd", Locale.US).format(this) }
        // The token is percent-encoded so characters such as / or + in it cannot split or alter
        // the path segments.
        val url = "https://www.newsstand.example/appInterface/appPurchase/${publicationCode}/${cid}/${dateString}/${URLEncoder.encode(token, StandardCharsets.UTF_8.toString())}"
        bundle.putString("WEB_URL", url)
        // Nothing is added when fragment is null.
        fragment?.addFragmentIfAdded(KymWebViewerFragment(bundle))
    }

    override fun launchExternalWebViewer(context: Context?, url: String?) {
        val router = RouterLookup.getRouterFragment(context)
        val args = Bundle()
        args.putString("WEB_URL", url)
        openWebPage(router, args)
    }

    override fun openWebPage(fragment: RouterFragment?, args: Bundle?) {
        fragment?.addFragmentIfAdded(KymWebViewerFragment(args))
    }
}
