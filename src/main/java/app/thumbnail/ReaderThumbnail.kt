/*
 * Newspaper thumbnail cell that, when openInRouter is set, replaces normal binding with navigation
 * to a new-order page for its issue through the app's navigation router. Otherwise it binds
 * exactly like RoundedThumbnail. The page gets the issue's cid, a title from the service the view
 * model names as preferred, and the issue date as a compact string.
 */
package app.thumbnail

import app.context.RouterLookup

import android.content.Context
import android.view.View
import app.context.NavigationRouter
import app.di.AppComponent3
import app.publications.hub.PublicationViewModel
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.catalog.Newspaper
import java.text.SimpleDateFormat
import java.util.Locale

internal class ReaderThumbnail(
    private val openInRouter: Boolean,
    private val viewModel: PublicationViewModel,
    private val newspaperFull: Newspaper,
    subscription: io.reactivex.disposables.CompositeDisposable,
    baseUrl: String,
    size: Int,
    position: Int,
    isFreeIssuesEnabled: Boolean,
    showServiceName: Boolean,
    private val dismissOnOpen: Boolean
) : RoundedThumbnail(
    newspaperFull,
    subscription,
    baseUrl,
    size,
    position,
    isFreeIssuesEnabled,
    showServiceName
) {
    override fun bindView(context: Context, view: View, animate: Boolean) {
        if (openInRouter) {
            // Needs a router fragment reachable from the context; the !! throws a
            // NullPointerException if the lookup returns null.
            val fragment: RouterFragment = RouterLookup.getRouterFragment(context)!!

            AppComponent3.current().getNavigationRouter().openNewOrderPage(
                router = fragment,
                newOrderCid = newspaperFull.cid,
                titleText = viewModel.serviceManager.getServiceByName(viewModel.details?.preferredServiceName)?.name,
                newOrderDate = newspaperFull.issueDate?.let {
                    // Locale.US keeps the yyyyMMdd digits Western Arabic whatever the device
                    // locale; a null issue date passes null instead of a string.
                    SimpleDateFormat(
                        "yyyyMMdd",
                        Locale.US
                    ).format(it)
                },
                forceDownload = false,
                requestCode = -1
            )
        } else {
            // Only this branch runs the inherited view binding; the router branch leaves the view
            // as it is.
            super.bindView(context, view, animate)
        }
    }

}
