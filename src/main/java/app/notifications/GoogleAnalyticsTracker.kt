/*
 * Sends screen views and reading events to a hit tracker in response to app analytics callbacks.
 * The init block builds the tracker only when the configuration enables it and gives a non-empty
 * web id; otherwise, or if setup throws, the tracker stays null and nothing is sent. Most
 * callbacks turn into a screen path handed to sendScreen, some pass their arguments to
 * AnalyticsTracker.EventLogs, and the rest do nothing. Before a hit goes out, sendHit or
 * sendAnalytics attaches custom dimensions from the service summary, the current service's billing
 * info and the hotspot result, and when the current service has no billing info yet it waits for a
 * subscription status and retries.
 */
package app.notifications

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceCache
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import analytics3.AnalyticsTracker
import app.api.SubscriptionApi
import app.core.SubscriptionState
import app.gallery.ServiceCursorHelper
import app.hotspot.HotspotManager
import app.settings3.AppConfig
import app.article2.Article
import library.MyLibraryItem
import logging.Logger2 as Logger
import io.reactivex.internal.functions.Functions
import tracking.EventHitBuilder
import tracking.GoogleAnalytics
import tracking.HitTracker
import tracking.ScreenHitBuilder
import java.util.regex.Pattern

/**
 * The context and configuration are used only to build the tracker; the hotspot manager and
 * service cache are read on every hit to fill custom dimensions.
 */
internal class GoogleAnalyticsTracker(
    context: Context,
    configuration: AppConfig,
    private val hotzontConroller: HotspotManager,
    private val serviceName: ServiceCache,
) : AnalyticsTracker {

    /**
     * Null when tracking is off or setup failed; sendScreen and trackReadingEvent check it first,
     * so no hit is sent then.
     */
    private var tracker: HitTracker? = null

    init {
        // Any exception from reading settings or creating the tracker is reported and leaves
        // tracker null, so construction does not fail on analytics setup.
        runCatching {
            val analyticsSettings = configuration.analyticsSettings
            val gaWebId = analyticsSettings.googleAnalyticsWebId
            if (analyticsSettings.isEnableGoogleAnalytics && !gaWebId.isNullOrEmpty()) {
                // Creates the tracker on the shared analytics instance
                val analytics = GoogleAnalytics.getInstance(context)
                // The tracker is made while holding the shared analytics instance's lock, so other
                // code locking on it cannot see it half set up.
                val newTracker = synchronized(analytics) {
                    analytics.newTracker(gaWebId)
                }
                newTracker.enabled = true
                tracker = newTracker
            }
        }.onFailure {
            Logger.report(it)
            tracker = null
        }
    }

    override fun onAppOpened() {
    }

    override fun onLoginMethod(method: String) {
        sendScreen("/pressreader/authorize/successful")
    }

    override fun onDialogShown(context: FragmentActivity) {
        sendScreen("screen_free_trial")
    }

    override fun onDialogDismissed(context: FragmentActivity) {
        sendScreen("screen_welcome")
    }

    override fun onScreenStarted(context: FragmentActivity) {
        sendScreen("screen_explore_publication_details")
    }

    override fun onScreenDestroyed(context: FragmentActivity) {
        sendScreen("screen_splash")
    }

    override fun onScreenClosed(context: FragmentActivity) {
        sendScreen("screen_home_latest_issues")
    }

    override fun onScreenOpened(context: FragmentActivity) {
        sendScreen("screen_explore_supplement_screen")
    }

    override fun onScreenEnded(context: FragmentActivity) {
        sendScreen("/pressreader/hotspotmap")
    }

    override fun onScreenCreated(context: FragmentActivity) {
        sendScreen("screen_expired_free_trial")
    }

    private fun sendScreen(screenName: String) {
        runCatching {
            // This return leaves sendScreen itself, because runCatching is inline, so no hit is
            // built when there is no tracker.
            val tracker = tracker ?: return
            // The screen name is set on the tracker, not on the builder, and sendHit then sends a
            // ScreenHitBuilder that carries only the dimensions.
            tracker.set("&cd", screenName)
            sendHit(ScreenHitBuilder(), false)
        }.onFailure {
            Logger.report(it)
        }
    }

    /**
     * Sends now when forced, when no service is selected, or when the selected service already has
     * billing info; in the remaining case it waits until a subscription status arrives.
     */
    private fun sendHit(builder: ScreenHitBuilder, forced: Boolean) {
        var serviceSelected = ServiceCursorHelper.currentService()
        if (forced || serviceSelected == null || serviceSelected.billingInfo != null) {
            // Dimension 1 is the service cache summary and is left out when that is null.
            serviceName.summary?.let {
                builder.setDimension(1, it)
            }

            serviceSelected = ServiceCursorHelper.currentService()
            if (serviceSelected?.billingInfo != null) {
                val info = serviceSelected.billingInfo
                if (info != null) {
                    // Dimension 4 is the plan-and-locale key from articleKey, and dimension 5 is
                    // the billing country when one is present.
                    builder.setDimension(4, articleKey(info))
                    info.country?.let {
                        builder.setDimension(5, it)
                    }
                } else {
                    Logger.tag("GA")
                    Logger.log("Status is null")
                }
            }

            val result = hotzontConroller.currentResult
            // Dimensions 2 and 3 are the key and label of the hotspot result, added only while it
            // is active.
            if (result.isActive) {
                builder.setDimension(2, result.key)
                builder.setDimension(3, result.label)
            }

            tracker?.send(builder.build())
            return
        }
        // Reached when the selected service exists but has no billing info; each emitted
        // SubscriptionState reruns sendHit with forced true on the same builder, which sends with
        // whatever dimensions are then available, so a flow that emits twice sends the hit twice.
        // Errors from the flow go to RxJava's missing-error handler.
        SubscriptionApi.createSubscriptionStatusFlow(serviceSelected)
            .subscribe({ _: SubscriptionState ->
                sendHit(builder, true)
            }, Functions.ON_ERROR_MISSING)
    }

    /**
     * Same gating and dimensions as sendHit, but for the event hits built by trackReadingEvent;
     * the two bodies differ only in builder type and in which method the subscription reruns.
     */
    private fun sendAnalytics(builder: EventHitBuilder, forced: Boolean) {
        var serviceSelected = ServiceCursorHelper.currentService()
        if (forced || serviceSelected == null || serviceSelected.billingInfo != null) {
            serviceName.summary?.let {
                builder.setDimension(1, it)
            }

            serviceSelected = ServiceCursorHelper.currentService()
            if (serviceSelected?.billingInfo != null) {
                val info = serviceSelected.billingInfo
                if (info != null) {
                    builder.setDimension(4, articleKey(info))
                    info.country?.let {
                        builder.setDimension(5, it)
                    }
                } else {
                    Logger.tag("GA")
                    Logger.log("Status is null")
                }
            }

            val result = hotzontConroller.currentResult
            if (result.isActive) {
                builder.setDimension(2, result.key)
                builder.setDimension(3, result.label)
            }

            tracker?.send(builder.build())
            return
        }
        SubscriptionApi.createSubscriptionStatusFlow(serviceSelected)
            .subscribe({ _: SubscriptionState ->
                sendAnalytics(builder, true)
            }, Functions.ON_ERROR_MISSING)
    }

    override fun onScreenPaused(context: FragmentActivity) {
        sendScreen("screen_home_latest_news")
    }

    override fun onScreenResumed(context: FragmentActivity) {
        sendScreen("/pressreader/downloaded")
    }

    override fun onHelp() {
    }

    override fun onOffline() {
    }

    override fun onOptInChanged(optin: Boolean) {
    }

    override fun onRateApp() {
    }

    override fun onStore() {
        sendScreen("screen_auth_sign_up")
    }

    override fun onContentView(arg1: String, arg2: String) {
        // Goes to AnalyticsTracker.EventLogs rather than to the hit tracker, so it runs even when
        // tracker is null.
        AnalyticsTracker.EventLogs.logContentView(arg1, arg2)
    }

    fun onCustomEvent(arg1: String?, arg2: String?, arg3: String?, arg4: String?) {
        AnalyticsTracker.EventLogs.logCustomEvent(arg1, arg2, arg3, arg4)
    }

    fun onRouteChanged(from: String, to: String) {
    }

    override fun onNavigation(z: Boolean, from: String, to: String, flow: AnalyticsTracker.FlowType) {
        AnalyticsTracker.EventLogs.logNavigation(from, to, flow)
    }

    override fun onPermissionRequest(permission: String, permanently: Boolean) {
        AnalyticsTracker.EventLogs.logPermissionRequest(permission)
    }

    override fun onPermissionResult(result: AnalyticsTracker.PermissionAction) {
        AnalyticsTracker.EventLogs.logPermission(result)
    }

    override fun onCopied(text: String) {
        AnalyticsTracker.EventLogs.logCopy(text)
    }

    override fun onAccountDeleted() {
        sendScreen("/pressreader/singup")
    }

    override fun onSearchClosed() {
        sendScreen("/pressreader/settings/accounts")
    }

    override fun onSearchTyped(context: Activity, type: String, term: String) {
    }

    override fun onFlowTransition(flow: String, transition: String, action: AnalyticsTracker.FlowType) {
        AnalyticsTracker.EventLogs.logTransition(flow, transition, action)
    }

    override fun onIndexChanged(index: Int) {
    }

    override fun onTrialStarted() {
    }

    /**
     * The path is appended as given, so a path holding slashes adds more levels to the screen
     * name.
     */
    override fun onFileOpened(context: FragmentActivity, path: String) {
        sendScreen("/pressreader/publications/$path")
    }

    override fun onArticleAdded(article: Article) {
    }

    override fun onSectionSelected(section: String) {
        sendScreen("/pressreader/Settings/$section")
    }

    override fun onArticleShared(context: Activity, article: Article) {
        // With a newspaper, the screen is the page-based text path and the event is Text/pageView;
        // without one, the feed path is used both as the screen name and as the event label.
        val feedItem = article.issue
        val origin = feedItem?.newspaper
        val refer = article.buildSlug()
        if (origin != null) {
            val page = article.photo
            val pageNumber = page.pageIndex
            // A missing or blank section name just leaves out the section part of the path.
            val sectionName = page.section ?: ""
            // For example, section "World" on page 3 gives
            // "/pressreader/read/section/World/page/3/text" followed by the article path
            // segment.
            val section = if (sectionName.isBlank()) "" else "section/$sectionName/"
            sendScreen("/pressreader/read/${section}page/$pageNumber/text$refer")
            trackReadingEvent("Text", "pageView")
        } else {
            val suffix = "/pressreader/read/feed/$refer"
            sendScreen(suffix)
            trackReadingEvent("Feed", suffix)
        }
    }

    override fun onArticleNavigation(navigationType: String, direction: String, article: Article, fromArticle: Article?, fullScreen: Boolean) {
    }

    override fun onArticleOpened(context: Activity, article: Article) {
        sendScreen("/pressreader/comments/${article.name}")
    }

    override fun onPurchaseStarted(item: AnalyticsTracker.PurchaseItem, newspaper: Newspaper?) {
    }

    override fun onSettingChanged(byUser: Boolean) {
    }

    override fun onCardAction(card: AnalyticsTracker.CardType, action: AnalyticsTracker.CardAction, context: AnalyticsTracker.HomeTab) {
    }

    override fun onSearchFromActivity(context: Activity, term: String) {
    }

    override fun onContentViewed(content: AnalyticsTracker.ContentType, title: String) {
    }

    override fun onPurchase(price: Double, currency: String) {
    }

    fun onORM() {
    }

    override fun onNewspaperOpenedFromActivity(context: Activity, newspaper: Newspaper) {
        sendScreen("/pressreader/listen/${newspaper.id}")
    }

    override fun onRefresh() {
    }

    override fun onSignIn() {
    }

    override fun onSignOut() {
    }

    override fun onSplashShown() {
    }

    override fun onLogin() {
    }

    /**
     * Screen names here are either bare names like this one or slash paths, and both go through
     * sendScreen the same way.
     */
    override fun onMainCreated(context: Main) {
        sendScreen("screen_auth_sign_in")
    }

    override fun onNewspaperClicked(context: Activity, newspaper: MyLibraryItem) {
        sendScreen("/pressreader/issue/${newspaper.getIssueInfo().id}/replica")
    }

    override fun onNewspaperDeleted(newspaper: Newspaper) {
    }

    override fun onNewspaperFavoriteChanged(newspaper: Newspaper, isFavorite: Boolean) {
    }

    override fun onNewspaperLaunched(context: Activity, newspaper: MyLibraryItem) {
        sendScreen("/pressreader/issue/${newspaper.getIssueInfo().id}/textview")
    }

    override fun onNewspaperSelected(newspaper: Newspaper) {
    }

    override fun onNewspaperShown(context: FragmentActivity, newspaper: Newspaper) {
        sendScreen("/pressreader/order/${newspaper.id}")
    }

    override fun onCollectionOpened(context: FragmentActivity, collection: Collection) {
        sendScreen("/pressreader/bookmarks/${collection.name}")
    }

    /**
     * For example, context value "catalog" and term "sport" give
     * "/pressreader/search/catalog/sport"; the term is inserted without escaping.
     */
    override fun onSearch(context: FragmentActivity, term: String, contextName: AnalyticsTracker.ContextName) {
        sendScreen("/pressreader/search/${contextName.value}/$term")
    }

    override fun onSelection(selection: String) {
    }

    override fun onItemSelected(item: MyLibraryItem) {
    }

    /**
     * A null item makes page null, so the path ends in "page/null" and the event label is "null".
     */
    override fun onItemShared(item: MyLibraryItem?) {
        val page = item?.currentPage
        val refer = item?.title
        // For example, title "Daily" and current page 4 give "/pressreader/read/section//page/4";
        // an empty or null title gives "/pressreader/read/page/4".
        sendScreen("/pressreader/read/${if (!refer.isNullOrEmpty()) "section//" else ""}page/$page")
        trackReadingEvent("Page", page.toString())
    }

    override fun onItemRemoved(item: MyLibraryItem?) {
    }

    /**
     * The method name becomes the last path segment, for example "/pressreader/authorize/login".
     */
    override fun onServiceInvoked(service: Service, method: String) {
        sendScreen("/pressreader/authorize/$method")
    }

    override fun onPause() {
        sendScreen("/pressreader/authorize")
    }

    /**
     * Builds an event hit with category "Reading", the given action and label and value "0", then
     * sends it through sendAnalytics unforced; without a tracker nothing is built, and failures
     * are reported rather than thrown.
     */
    private fun trackReadingEvent(action: String, value: String) {
        runCatching {
            tracker?.let {
                val builder = EventHitBuilder()
                builder.set("&ea", action)
                builder.set("&ec", "Reading")
                builder.set("&el", value)
                builder.set("&ev", 0.toString())
                sendAnalytics(builder, false)
            }
        }.onFailure {
            Logger.report(it)
        }
    }

    private companion object {
        /**
         * Removes all whitespace from the plan name and joins it to the locale with a dash, so
         * plan "Premium Plus" with locale "en" gives "PremiumPlus-en".
         */
        fun articleKey(info: SubscriptionState): String {
            return buildString {
                append(info.planName?.let {
                    Pattern.compile("\\s").matcher(it).replaceAll("")
                })
                append("-")
                append(info.locale)
            }
        }
    }
}
