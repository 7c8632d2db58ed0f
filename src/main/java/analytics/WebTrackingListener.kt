/*
 * Turns the app's analytics callbacks into flat string maps and sends them to comScore as hidden
 * events. Most callbacks build an Android Bundle and pass it to the inner EventSender;
 * screen-style callbacks go through trackScreen, which wraps a name and class into a "screen_view"
 * event. A few callbacks delegate straight to EventLogs, and many have empty bodies. The only
 * shared state is userProperties, which holds the current "userid". It is filled at construction
 * and refreshed whenever a ServicePairEvent or ServiceFlagEvent arrives on ValueRelay.DEFAULT, and
 * EventSender copies it into every event it sends.
 */
package analytics

import android.app.Activity
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import app.events.ServicePairEvent
import app.events.ServiceFlagEvent

import com.comscore.Analytics
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

import app.gallery.ServiceCursorHelper

import analytics3.AnalyticsTracker.CardAction
import analytics3.AnalyticsTracker.CardType
import analytics3.AnalyticsTracker.ContentType
import analytics3.AnalyticsTracker.ContextName
import analytics3.AnalyticsTracker.EventLogs
import analytics3.AnalyticsTracker.FlowType
import analytics3.AnalyticsTracker.HomeTab
import analytics3.AnalyticsTracker.PermissionAction
import analytics3.AnalyticsTracker.PurchaseItem

import app.article2.Article

import library.MyLibraryItem

import reactive.ValueRelay

class WebTrackingListener : analytics3.AnalyticsTracker {
    /**
     * Extra key/value pairs that EventSender appends to every event. In the shown code only
     * updateUserId writes to it, under the single key "userid". It must be declared above the init
     * block, because property initializers and init run in textual order and init already calls
     * updateUserId.
     */
    private val userProperties = mutableMapOf<String, String>()

    /**
     * An inner class instance, so it can read userProperties of this listener at send time; each
     * event therefore sees the latest user id.
     */
    private val sender = EventSender()

    /**
     * Subscribes to both service events before the first updateUserId call. Events sent before any
     * relay emission still carry the id read at construction.
     */
    init {
        val relay = ValueRelay.DEFAULT
        relay.flowOf(ServicePairEvent :: class.java)
            .subscribe {
                updateUserId()
            }

        relay.flowOf(ServiceFlagEvent :: class.java)
            .subscribe {
                updateUserId()
            }

        updateUserId()
    }

    /**
     * Goes to EventLogs rather than sender, so userProperties is not attached here; the same holds
     * for every other EventLogs delegate in this class.
     */
    override fun onFlowTransition(
        view: String,
        action: String,
        flow: FlowType
    ) = EventLogs.logTransition(view, action, flow)

    fun onCustomEvent(
        first: String?,
        second: String?,
        third: String?,
        fourth: String?
    ) = EventLogs.logCustomEvent(first, second, third, fourth)

    override fun onIndexChanged(actionPosition: Int) {
        // The Int is stored in the Bundle and becomes a string in EventSender; for example,
        // position 3 is sent as "3".
        sender.logEvent("PR_Issue_Date_Changed", Bundle().apply {
            putInt("age", actionPosition)
        })
    }

    override fun onNewspaperFavoriteChanged(newspaper: Newspaper, isFavorite: Boolean) {
        sender.logEvent("PR_AutoDownload_Switched", Bundle().apply {
            // true is sent as "added" and false as "removed", alongside the newspaper title.
            putString("action", if(isFavorite) "added" else "removed")
            putString("title", newspaper.title)
        })
    }

    override fun onPermissionResult(permissionAction: PermissionAction) = EventLogs.logPermission(permissionAction)

    override fun onCardAction(card: CardType, action: CardAction, context: HomeTab) {
        sender.logEvent("PR_Banner", Bundle().apply {
            putString("card", card.value)
            putString("action", action.value)
            putString("context", context.value)
        })
    }

    override fun onNavigation(
        isExternal: Boolean,
        fromView: String,
        toView: String,
        flow: FlowType
    ) = EventLogs.logNavigation(fromView, toView, flow)

    override fun onContentViewed(content: ContentType, title: String) {
        sender.logEvent("PR_Shared", Bundle().apply {
            putString("content", content.name)
            putString("title", title)
        })
    }

    override fun onNewspaperDeleted(newspaper: Newspaper) {
        sender.logEvent("PR_Favorite_Added", Bundle().apply {
            putString("title", newspaper.title)
        })
    }

    override fun onNewspaperSelected(newspaper: Newspaper) {
        sender.logEvent("PR_Favorite_Removed", Bundle().apply {
            putString("title", newspaper.title)
        })
    }

    override fun onSearchFromActivity(context: Activity, term: String) {
        sender.logEvent("PR_Search_Activated", Bundle().apply {
            putString("term", term)
        })
    }

    override fun onArticleShared(context: Activity, article: Article) {
        // The article slug becomes screen_name, with "PR_Article_Text" as screen_class.
        trackScreen(article.buildSlug(), "PR_Article_Text")
    }

    override fun onHelp() {
        // A null Bundle is allowed: the event then carries only its name plus userProperties.
        sender.logEvent("PR_All_Payment_Options", null)
    }

    override fun onNewspaperLaunched(context: Activity, newspaper: MyLibraryItem) {
        trackScreen(newspaper.getIssueInfo().displayName, "PR_Issue_Flow")
    }

    override fun onOptInChanged(isOptedIn: Boolean) {
    }

    override fun onLoginMethod(method: String) {
        sender.logEvent("sign_up", Bundle().apply {
            putString("method", method)
        })
    }

    override fun onMainCreated(context: Main) {
        trackScreen("screen_auth_sign_in", null)
    }

    override fun onNewspaperClicked(context: Activity, newspaper: MyLibraryItem) {
        trackScreen(newspaper.getIssueInfo().displayName, "PR_Replica")
    }

    fun onPauseAppUsageTracking() {
    }

    override fun onFileOpened(context: FragmentActivity, path: String) {
        trackScreen(path, "PR_Catalog")
    }

    override fun onCollectionOpened(context: FragmentActivity, collection: Collection) {
        // A collection named "Travel" gives the screen name "Bookmarks - Travel".
        trackScreen("Bookmarks - ${collection.name}", "PR_Bookmarks")
    }

    override fun onLogin() {
    }

    override fun onAppOpened() {
    }

    override fun onSignIn() {
    }

    override fun onNewspaperOpenedFromActivity(context: Activity, newspaper: Newspaper) {
    }

    override fun onTrialStarted() {
    }

    override fun onDialogDismissed(context: FragmentActivity) {
        trackScreen("screen_welcome", null)
    }

    override fun onSelection(selection: String) {
        sender.logEvent("PR_Main_Menu", Bundle().apply {
            putString("selection", selection)
        })
    }

    override fun onContentView(type: String, content: String) = EventLogs.logContentView(type, content)

    override fun onItemSelected(item: MyLibraryItem) {
    }

    override fun onRateApp() {
    }

    override fun onPermissionRequest(permission: String, isCritical: Boolean) = EventLogs.logPermissionRequest(permission)

    override fun onItemRemoved(newspaper: MyLibraryItem?) {
    }

    override fun onSearch(
        context: FragmentActivity,
        term: String,
        contextName: ContextName
    ) {
        // The term "news" with a context value of "home" gives "Search Results for news (home)".
        trackScreen("Search Results for $term (${contextName.value})", "PR_Search")
    }

    override fun onTransition(from: String, to: String) {
    }

    override fun onSplashShown() {
    }

    override fun onScreenEnded(context: FragmentActivity) {
        trackScreen("Hotspot Map", "PR_Hotspot_Map")
    }

    override fun onSearchClosed() {
        trackScreen("Accounts", "PR_Accounts")
    }

    override fun onDialogShown(context: FragmentActivity) {
        trackScreen("screen_free_trial", null)
    }

    override fun onScreenDestroyed(context: FragmentActivity) {
        trackScreen("screen_splash", null)
    }

    override fun onRefresh() {
    }

    override fun onOffline() {
    }

    override fun onPurchaseStarted(item: PurchaseItem, newspaper: Newspaper?) {
        // Every value is stringified by EventSender, so a price of 4.99 is sent as "4.99" and a
        // quantity of 2 as "2".
        sender.logEvent("add_to_cart", Bundle().apply {
            putString("item_id", item.itemId)
            putString("item_name", item.itemName)
            putString("item_category", item.itemCategory.value)
            putDouble("price", item.price)
            putString("currency", item.currency)
            putInt("quantity", item.quantity)
            putDouble("value", item.value)

            // When newspaper is null, orEmpty turns all three content fields into empty strings
            // instead of null. An empty analyticsName on the type does the same for
            // content_category.
            putString("content_id", newspaper?.cid.orEmpty())
            putString("content_name", newspaper?.title.orEmpty())
            putString("content_category", newspaper?.type?.analyticsName.orEmpty())
        })
    }

    override fun onSectionSelected(section: String) {
        trackScreen("Section - $section", "PR_Settings")
    }

    override fun onScreenClosed(context: FragmentActivity) {
        trackScreen("screen_home_latest_issues", null)
    }

    override fun onArticleAdded(article: Article) {
    }

    override fun onScreenOpened(context: FragmentActivity) {
        trackScreen("screen_explore_supplement_screen", null)
    }

    fun onAppFinished() {
    }

    override fun onSignOut() {
    }

    override fun onScreenPaused(context: FragmentActivity) {
        trackScreen("screen_home_latest_news", null)
    }

    override fun onItemShared(newspaper: MyLibraryItem?) {
    }

    /**
     * Public so other code can log screens directly. A null name or className is stored as null in
     * the Bundle, and EventSender's toString then sends the text "null" for that key.
     */
    fun trackScreen(name: String?, className: String?) {
        sender.logEvent("screen_view", Bundle().apply {
            putString("screen_name", name)
            putString("screen_class", className)
        })
    }

    override fun onScreenResumed(context: FragmentActivity) {
        trackScreen("Downloaded", "PR_Downloaded")
    }

    override fun onScreenCreated(context: FragmentActivity) {
        trackScreen("screen_expired_free_trial", null)
    }

    override fun onStore() {
        trackScreen("screen_auth_sign_up", null)
    }

    override fun onAccountDeleted() {
        sender.logEvent("PR_Signup_Form", null)
    }

    override fun onSettingChanged(value: Boolean) {
    }

    override fun onPause() {
        sender.logEvent("PR_Signin_Form", null)
    }

    override fun onScreenStarted(context: FragmentActivity) {
        trackScreen("screen_explore_publication_details", null)
    }

    override fun onCopied(term: String) = EventLogs.logCopy(term)

    override fun onNewspaperShown(context: FragmentActivity, newspaper: Newspaper) {
        // A newspaper titled "Daily" gives "Order Daily" with class "PR_Issue_Order";
        // onListenOpened below uses the same pattern with "Listen to".
        trackScreen("Order ${newspaper.title}", "PR_Issue_Order")
    }

    fun onListenOpened(context: Activity, newspaper: Newspaper) {
        trackScreen("Listen to ${newspaper.title}", "PR_Listen")
    }

    override fun onArticleOpened(context: Activity, article: Article) {
        // The slug is embedded in the screen name, for example "Comments list for my-slug".
        trackScreen("Comments list for ${article.buildSlug()}", "PR_Comments")
    }

    override fun onPurchase(value: Double, currency: String) {
        sender.logEvent("purchase", Bundle().apply {
            putDouble("value", value)
            putString("currency", currency)
        })
    }

    override fun onServiceInvoked(service: Service, method: String) {
        sender.logEvent("login", Bundle().apply {
            putString("method", method)
        })
    }

    override fun onArticleNavigation(
        navigationType: String,
        direction: String,
        article: Article,
        targetArticle: Article?,
        isTimeline: Boolean
    ) {
        // Only the exact string "swipe" selects the swipe event name; any other navigation type,
        // including differently cased text, is logged as navigation.
        val screenName = if(navigationType == "swipe") "BE_Stories_Swipe" else "BE_Stories_Navigate"
        // Section falls back in order: the feed section title, the first collection, then "Online
        // stories" (the article holds no collection names); the suffix says whether the article
        // came from the timeline.
        val sectionName = "${article.feedSection?.title ?: when {
        article.selectedIds.isNotEmpty() ->  article.selectedIds.firstOrNull()
        else -> "Online stories"
    }} - ${if(isTimeline) "Replicate text view" else "RSS feed"}"

        // For example, no feed section, selectedIds starting with "World" and isTimeline false
        // give the section name "World - RSS feed". Note that the key contains a space.
        sender.logEvent(screenName, Bundle().apply {
            putString("direction", direction)
            putString("section name", sectionName)
        })
    }

    override fun onSearchTyped(context: Activity, type: String, term: String) {
        sender.logEvent("PR_Search_Dropdown_Clicked", Bundle().apply {
            putString("type", type)
            putString("name", term)
        })
    }

    /**
     * Event sending utility class
     */
    inner class EventSender {
        /**
         * Builds one flat String map per call. The event name goes in first, then each Bundle
         * entry converted with toString, then userProperties. A later put replaces an earlier
         * value under the same key, so "userid" always comes from userProperties.
         */
        fun logEvent(name: String, params: Bundle?) {
            val map = mapOf("name" to name).toMutableMap()

            // The null-safe calls skip this step when params is null, leaving only the name and
            // user properties.
            params?.keySet()?.forEach { key -> map[key] = params[key].toString() }
            map.putAll(userProperties)

            // Receives the finished map; nothing is returned or retried here.
            Analytics.notifyHiddenEvent(map)
        }
    }

    /**
     * Reads the current service each time it runs, so the relay callbacks pick up a changed
     * account. With no current service, the id becomes an empty string. Because the key is written
     * on every call, "userid" is present in every event sent after construction.
     */
    fun updateUserId() {
        // Attach the current service's user id to every event
        val userId = ServiceCursorHelper.currentService()?.getInternalRefNumber() ?: ""
        userProperties["userid"] = userId
    }
}
