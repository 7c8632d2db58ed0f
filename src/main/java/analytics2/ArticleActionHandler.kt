/*
 * Turns a few tracker events into analytics reports and ignores the rest. Removing a library item
 * sends a "read" payload carrying the item's current page. Selecting a library item sends a
 * "download" payload. Content views go to AnalyticsTracker.EventLogs. For the two library-item
 * events, the handler first loads the analytics config and checks that event's flag, then asks the
 * reporter to build the payload and send it. All other overrides have empty bodies.
 */
package analytics2

import android.app.Activity
import analytics3.AnalyticsTracker
import analytics3.AnalyticsTracker.CardAction
import analytics3.AnalyticsTracker.CardType
import analytics3.AnalyticsTracker.ContentType
import analytics3.AnalyticsTracker.ContextName
import analytics3.AnalyticsTracker.FlowType
import analytics3.AnalyticsTracker.HomeTab
import analytics3.AnalyticsTracker.PermissionAction
import analytics3.AnalyticsTracker.PurchaseItem
import androidx.fragment.app.FragmentActivity
import app.article2.Article
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import io.reactivex.internal.functions.Functions
import library.MyLibraryItem

/**
 * Holds no state of its own. The config repository decides whether an event is tracked, and the
 * reporter both builds and sends each payload.
 */
internal class ArticleActionHandler(
    private val config: AnalyticsConfigRepository,
    private val service: AnalyticsReporter
) : AnalyticsTracker {

    /**
     * A removed item is reported as a "read" event, and only when readTrackEnable is set in the
     * freshly loaded config.
     */
    override fun onItemRemoved(item: MyLibraryItem?) {
        // The config is loaded on every call, so a change to its flags applies to the next event
        // without rebuilding this handler. Errors are dropped rather than passed to the caller.
        config.loadConfig().subscribe({ analytics ->
            if (analytics.readTrackEnable) {
                // A null item sends nothing, even with tracking enabled.
                item?.let {
                    // The page is read before the payload is built and is sent as text, so a
                    // current page of 12 is reported as "12".
                    val page = it.currentPage
                    // apply sets the page number on the payload the reporter just built, and that
                    // same object is then reported.
                    val payload = service.buildPayload(it, "read").apply {
                        setPageNumber(page.toString())
                    }
                    service.reportPayload(payload)
                }
            }
        }, Functions.emptyConsumer())
    }

    /**
     * These overrides accept the event and do nothing.
     */
    override fun onNewspaperDeleted(newspaper: Newspaper) = Unit
    override fun logIssueNavigation(issueCid: String, issueDate: String, to: String, from: String) = Unit

    override fun onArticleOpened(context: Activity, article: Article) {
    }

    override fun onArticleAdded(article: Article) = Unit


    override fun onIndexChanged(index: Int) {}

    override fun onOffline() {}
    override fun onArticleShared(context: Activity, article: Article) = Unit

    /**
     * This path skips the config check, so content views are logged whatever the tracking flags
     * say.
     */
    override fun onContentView(section: String, name: String) {
        AnalyticsTracker.EventLogs.logContentView(section, name)
    }

    override fun onHelp() {}
    override fun onRateApp() {}
    override fun onRefresh() {}
    override fun onAppOpened() {}
    override fun onSplashShown() {}
    override fun onSearch(context: FragmentActivity, term: String, contextName: ContextName) {}
    override fun onSearchFromActivity(context: Activity, term: String) {}

    /**
     * Uses the same load-then-check pattern as onItemRemoved, but gated on downloadTrackEnable.
     */
    override fun onItemSelected(item: MyLibraryItem) {
        config.loadConfig().subscribe({ analytics ->
            if (analytics.downloadTrackEnable) {
                // Unlike the "read" event, this payload carries no page number.
                service.reportPayload(service.buildPayload(item, "download"))
            }
        }, Functions.emptyConsumer())
    }

    override fun onItemShared(item: MyLibraryItem?) {}
    override fun onSectionSelected(section: String) {}
    override fun onSignIn() {}
    override fun onSignOut() {}
    override fun onAccountDeleted() {}
    /**
     * Inside this body, the parameter named service hides the reporter field.
     */
    override fun onServiceInvoked(service: Service, method: String) {}
    override fun onNewspaperLaunched(context: Activity, newspaper: MyLibraryItem) {}
    override fun onNewspaperShown(context: FragmentActivity, newspaper: Newspaper) {}
    override fun onOptInChanged(optIn: Boolean) {}
    override fun onPermissionRequest(permission: String, granted: Boolean) {}
    override fun onPermissionResult(action: PermissionAction) {}
    override fun onStore() {}
    override fun onFileOpened(context: FragmentActivity, path: String) {}
    override fun onFlowTransition(to: String, from: String, flowType: FlowType) {}
    override fun onDialogShown(context: FragmentActivity) {}
    override fun onDialogDismissed(context: FragmentActivity) {}
    override fun onNavigation(isForward: Boolean, to: String, from: String, flowType: FlowType) {}
    override fun onTrialStarted() {}
    override fun onScreenCreated(context: FragmentActivity) {}
    override fun onScreenStarted(context: FragmentActivity) {}
    override fun onScreenResumed(context: FragmentActivity) {}
    override fun onScreenPaused(context: FragmentActivity) {}
    override fun onScreenEnded(context: FragmentActivity) {}
    override fun onScreenClosed(context: FragmentActivity) {}
    override fun onScreenOpened(context: FragmentActivity) {}
    override fun onScreenDestroyed(context: FragmentActivity) {}

    override fun onNewspaperClicked(context: Activity, newspaper: MyLibraryItem) {}
    override fun onNewspaperSelected(newspaper: Newspaper) {}
    override fun onNewspaperFavoriteChanged(newspaper: Newspaper, isFavorite: Boolean) {}
    override fun onNewspaperOpenedFromActivity(context: Activity, newspaper: Newspaper) {}
    override fun onCollectionOpened(context: FragmentActivity, collection: Collection) {}
    override fun onSearchTyped(context: Activity, type: String, term: String) {}
    override fun onSearchClosed() {}
    override fun onLogin() {}
    override fun onMainCreated(context: Main) {}
    override fun onCardAction(card: CardType, action: CardAction, context: HomeTab) {}
    override fun onPurchaseStarted(item: PurchaseItem, newspaper: Newspaper?) {}
    /**
     * It has no override modifier, so it is not part of AnalyticsTracker and is only reachable
     * through this class's own type.
     */
    fun onScreenViewed() {}
    override fun onPause() {}
    override fun onCopied(copy: String) {}
    override fun onPurchase(amount: Double, currency: String) {}
    override fun onSettingChanged(enabled: Boolean) {}
    override fun onTransition(from: String, to: String) {}
    override fun onArticleNavigation(navigationType: String, direction: String, article: Article, target: Article?, fromSwipe: Boolean) {}
    override fun onSelection(selection: String) {}
    override fun onLoginMethod(method: String) {}
    override fun onContentViewed(content: ContentType, title: String) {}
}
